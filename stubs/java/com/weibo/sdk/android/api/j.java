package com.weibo.sdk.android.api;

import android.text.TextUtils;

import com.weibo.a.a.c;
import com.weibo.a.a.p;

import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's API base (no Weibo service can be had): each call checks the
 * token and answers the listener on its own thread, as the SDK does; an expired token gets error
 * 21315. The last status posted is kept in posted, where a test can read what was shared.
 */
public class j {

    public static JSONObject posted;
    protected final c token;

    public j(c token) {
        this.token = token;
    }

    protected final void answer(final g listener, final JSONObject result) {
        new Thread("WeiboApi") {
            @Override
            public void run() {
                if (token == null || !token.a()) {
                    listener.a(new p(error(21315, "expired_token")));
                } else if (result == null) {
                    listener.a(new p(error(20008, "content is null")));
                } else {
                    listener.a(result.toString());
                }
            }
        }.start();
    }

    static String error(int code, String text) {
        try {
            return new JSONObject().put("error_code", code).put("error", text).toString();
        } catch (Exception e) {
            return text;
        }
    }

    /** A status as the service returns it, or null for empty text. */
    static JSONObject status(String text, String picture) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject status = new JSONObject();
            status.put("id", System.currentTimeMillis());
            status.put("text", text);
            if (!TextUtils.isEmpty(picture)) {
                status.put("original_pic", picture);
            }
            return posted = status;
        } catch (Exception e) {
            return null;
        }
    }
}
