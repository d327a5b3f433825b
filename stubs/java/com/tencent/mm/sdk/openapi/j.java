package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's send-message request: transaction, message, scene (1 timeline). */
public class j {

    public String a;
    public WXMediaMessage b;
    public int c_3;
}
