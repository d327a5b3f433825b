package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's callback of the app's wxapi.WXEntryActivity. */
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
