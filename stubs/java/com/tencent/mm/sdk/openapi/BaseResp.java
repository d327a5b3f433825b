package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's answer to a request; errCode 0 is success. */
public class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String transaction;
}
