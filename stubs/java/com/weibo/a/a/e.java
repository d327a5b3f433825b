package com.weibo.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (no Weibo SDK or service can be had). Authorizing
 * signs this device's Weibo account in at once and answers through the listener handed in with a
 * fresh token valid for a day. The account (uid and screen name) is made once per install and
 * kept, so the users API can answer for it.
 */
public class e {

    static final String PREFS = "weibo_sdk_account";
    static final long EXPIRES_IN = 24 * 3600L;

    public void a(Activity activity, k listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        values.putString("uid", uid(prefs));
        values.putString("userName", screenName(prefs));
        listener.a(values);
    }

    static String uid(SharedPreferences prefs) {
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (System.currentTimeMillis() % 1000000000L));
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    static String screenName(SharedPreferences prefs) {
        return prefs.getString("screen_name", "weibo_" + uid(prefs));
    }

    /** The account the stand-in signs in, for the users API. */
    public static String[] account(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new String[] {uid(prefs), screenName(prefs)};
    }
}
