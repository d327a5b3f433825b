/*
 * Callback for a profile-completion check from MyProfileFragment. The allowed outcome opens the
 * claim page for the fragment's userId through ProfileCompletionHelper. The blocked outcome shows
 * the infohascompleted toast, hides completeInfoView and calls syncProfile.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ProfileCompletionCallback;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

final class CompleteInfoCallback implements ProfileCompletionCallback {
    final MyProfileFragment fragment;

    CompleteInfoCallback(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onAllowed() {
        ProfileCompletionHelper.openClaimPage(this.fragment.getActivity(), this.fragment.userId);
    }

    @Override
    public final void onBlocked() {
        ToastUtil.showMessageWithDuration(this.fragment.appContext, this.fragment.getString(R.string.infohascompleted), Toast.LENGTH_SHORT);
        this.fragment.completeInfoView.setVisibility(View.GONE);
        this.fragment.syncProfile();
    }
}
