/*
 * Connects the update-check callback to MainActivity. A result is passed to showUpdatePrompt and
 * logged. Dismissal writes "0" to the INIT preference and commits it.
 */
package com.pellezo.mobile.activity;

import com.pellezo.mobile.util.ActionCallback;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

final class MainActionCallback implements ActionCallback {
    final MainActivity activity;

    MainActionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean needUpdate) {
        activity.showUpdatePrompt(needUpdate);
        Logger.error("MainActivity", "create dialog");
    }

    @Override
    public final void onDismiss() {
        PreferenceUtil.putString("INIT", "0");
        PreferenceUtil.commit();
    }
}
