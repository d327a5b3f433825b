package com.weibo.a.a;

/** Stand-in for the Sina Weibo SDK's error; the message is the server's JSON error text. */
public class p extends Exception {

    public p(String message) {
        super(message);
    }
}
