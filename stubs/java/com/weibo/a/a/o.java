package com.weibo.a.a;

/** Stand-in for the Sina Weibo SDK's authorization dialog error. */
public class o extends Exception {

    public o(String message) {
        super(message);
    }
}
