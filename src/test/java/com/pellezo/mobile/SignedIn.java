package com.pellezo.mobile;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;

/** A signed-in user as a login leaves it: prefs userID and token stored, and the HTTP client's token set. */
public final class SignedIn {
    private SignedIn() {
    }

    public static void store(String userId, String token) {
        PreferenceUtil.putString("userID", userId);
        PreferenceUtil.putString("token", token);
        PreferenceUtil.commit();
        ApiClient.setToken(token);
    }
}
