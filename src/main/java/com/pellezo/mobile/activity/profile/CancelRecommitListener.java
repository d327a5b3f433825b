/*
 * Dialog click handler that, for any button, switches the profile fragment's concern button back
 * to the apply-verification text, then stores a true "canceled_recommit" flag for the fragment's
 * user and commits the preferences.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;

final class CancelRecommitListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    CancelRecommitListener(MyProfileFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.concernButton.setText(R.string.applyverification);
        PreferenceUtil.putBoolean(fragment.userId, "canceled_recommit", true);
        PreferenceUtil.commit();
    }
}
