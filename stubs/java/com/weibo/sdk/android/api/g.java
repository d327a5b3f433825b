package com.weibo.sdk.android.api;

import com.weibo.a.a.p;

/** Stand-in for the Sina Weibo SDK's request listener: the JSON answer, or the error. */
public interface g {

    void a(String response);

    void a(p error);
}
