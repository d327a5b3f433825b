package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat SDK's API handle. */
public interface e {

    /** Registers the app id. */
    boolean a(String appId);

    /** True when WeChat can take shares. */
    boolean a();

    /** Sends a share request. */
    boolean a(j req);

    /** Reads WeChat's answer from the intent that started WXEntryActivity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
