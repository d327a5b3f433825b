/*
 * Preference-screen counterpart of the base activity: it loads the stored user id on creation,
 * reports resume and pause to the application, and exposes the application's core object under two
 * getter names. It has no event-bus handler or dialog manager.
 */
package com.pellezo.mobile.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pellezo.mobile.BaseApplication;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.LocationHelper;
import com.pellezo.mobile.core.AppCore;
import com.pellezo.mobile.util.PreferenceUtil;

public class BasePreferenceActivity extends PreferenceActivity {
    public String tag = this.getClass().getSimpleName();
    public String userId;
    LocationHelper requestManager;

    public final AppCore getAppCore() {
        // The cast means this works only when the application object is a JwApplication.
        return ((JwApplication) getApplication()).getAppCore();
    }

    public final AppCore getCache() {
        return getAppCore();
    }

    public final String getCurrentUserId() {
        return userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = PreferenceUtil.getString("userID", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        ((BaseApplication) getApplication()).onForeground();
    }

    @Override
    protected void onPause() {
        ((BaseApplication) getApplication()).onBackground();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // requestManager is not assigned in this class, so this stops only a helper that a
        // subclass has set.
        if (requestManager != null) {
            requestManager.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
