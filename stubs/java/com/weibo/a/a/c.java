package com.weibo.a.a;

import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK's access token (no Weibo SDK is served): the token text and
 * the time it expires, in ms.
 */
public class c {

    private String token = "";
    private long expiresTime;

    public c() {
    }

    /** expiresIn is in seconds from now. */
    public c(String token, String expiresIn) {
        this.token = token == null ? "" : token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
    }

    /** True while the token is set and not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return token;
    }

    public void c(String token) {
        this.token = token == null ? "" : token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long d() {
        return expiresTime;
    }
}
