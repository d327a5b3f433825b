/*
 * Profile-completion callback for MyProfileFragment. The allowed outcome only shows the
 * need_completeinfo toast through the fragment's activity. The blocked outcome shows the
 * infohascompleted toast, hides completeInfoView and calls syncProfile.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ProfileCompletionCallback;
import com.pellezo.mobile.util.ToastUtil;

final class CompleteProfileCallback implements ProfileCompletionCallback {
    final MyProfileFragment fragment;

    CompleteProfileCallback(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onAllowed() {
        ToastUtil.showMessageWithDuration(this.fragment.getActivity(), this.fragment.getString(R.string.need_completeinfo), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onBlocked() {
        ToastUtil.showMessageWithDuration(this.fragment.appContext, this.fragment.getString(R.string.infohascompleted), Toast.LENGTH_SHORT);
        this.fragment.completeInfoView.setVisibility(View.GONE);
        this.fragment.syncProfile();
    }
}
