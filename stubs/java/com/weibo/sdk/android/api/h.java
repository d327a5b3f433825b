package com.weibo.sdk.android.api;

import com.weibo.a.a.c;

/** Stand-in for the Sina Weibo SDK's statuses API: a post is accepted and returned as a status. */
public class h extends j {

    public h(c token) {
        super(token);
    }

    /** Posts text with a picture file. */
    public void a(String status, String file, String lat, String lon, g listener) {
        answer(listener, status(status, file));
    }

    /** Posts text with a picture URL. */
    public void b(String status, String url, String lat, String lon, g listener) {
        answer(listener, status(status, url));
    }

    /** Posts text. */
    public void a(String status, String lat, String lon, g listener) {
        answer(listener, status(status, null));
    }
}
