package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's app data content. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;

    @Override
    public boolean checkArgs() {
        return extInfo != null && extInfo.length() > 0;
    }
}
