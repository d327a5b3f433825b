package com.weibo.sdk.android.api;

import com.weibo.a.a.c;

import org.json.JSONObject;

/** Stand-in for the Sina Weibo SDK's users API: shows the user with the given uid. */
public class i extends j {

    public i(c token) {
        super(token);
    }

    public void a(long uid, g listener) {
        JSONObject user = null;
        try {
            user = new JSONObject().put("id", String.valueOf(uid)).put("screen_name", "weibo_" + uid).put("url", "");
        } catch (Exception e) {
            user = null;
        }
        answer(listener, user);
    }
}
