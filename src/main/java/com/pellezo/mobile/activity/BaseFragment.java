package com.pellezo.mobile.activity;

import android.os.Bundle;

import com.pellezo.mobile.util.PreferenceUtil;

/**
 * Base of the app's fragments (the main tabs and the profile screens): the signed-in user's id,
 * the dialog helpers of DialogSupportFragment and a back-press hook for MainActivity.
 */
public class BaseFragment extends DialogSupportFragment {
    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = PreferenceUtil.getString("userID", "");
    }

    public final String userId() {
        return userId;
    }

    /**
     * Called by MainActivity when back is pressed on this tab.
     *
     * @return true when the fragment handled it
     */
    public boolean onBackPressed() {
        return false;
    }
}
