/*
 * Decides whether MyProfileFragment shows its complete-info prompt. The allowed outcome makes
 * completeInfoView visible and stores isFirstOpenME as false for the fragment's userId, then
 * commits. The blocked outcome just hides the view.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class FirstOpenCallback implements ProfileCompletionCallback {
    final MyProfileFragment fragment;

    FirstOpenCallback(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onAllowed() {
        this.fragment.completeInfoView.setVisibility(View.VISIBLE);
        PreferenceUtil.putUserBoolean(this.fragment.userId, "isFirstOpenME", false);
        PreferenceUtil.commit();
    }

    @Override
    public final void onBlocked() {
        this.fragment.completeInfoView.setVisibility(View.GONE);
    }
}
