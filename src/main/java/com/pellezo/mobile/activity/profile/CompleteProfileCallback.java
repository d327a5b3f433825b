package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ProfileCompletionCallback;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Allowed only shows the need-complete-info toast. Blocked counts the info as complete: toast,
 * hide the prompt, resync.
 */
final class CompleteProfileCallback implements ProfileCompletionCallback {
    final MyProfileFragment fragment;

    CompleteProfileCallback(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onAllowed() {
        ToastUtil.showMessageWithDuration(this.fragment.getActivity(), this.fragment.getString(R.string.need_completeinfo), 0);
    }

    @Override
    public final void onBlocked() {
        ToastUtil.showMessageWithDuration(this.fragment.appContext, this.fragment.getString(R.string.infohascompleted), 0);
        this.fragment.completeInfoView.setVisibility(8);
        this.fragment.syncProfile();
    }
}
