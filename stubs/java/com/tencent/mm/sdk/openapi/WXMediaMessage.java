package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's media message (no WeChat SDK is served). */
public class WXMediaMessage {

    /** Content of a message: text, web page or app data. */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    final boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= 32 * 1024);
    }
}
