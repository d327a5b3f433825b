package com.weibo.a.a;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the Sina Weibo SDK's token keeper: stores the token in its own preferences. */
public final class a_2 {

    static final String PREFS = "weibo_sdk_token";

    private a_2() {
    }

    public static void a(Context context, c token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("token", token.b());
        editor.putLong("expiresTime", token.d());
        editor.commit();
    }
}
