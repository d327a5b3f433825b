/*
 * Handles the re-certification response through the fragment held by the click listener. It sets
 * sort weight to 0 and favorite to false, first on the in-memory user and then in the local store,
 * and finally reloads the profile so the reset state is shown.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;

final class ReCertifyCallback extends com.pellezo.mobile.api.JsonHandler<BaseResponse> {
    final ReCertifyClickListener reCertifyClickListener;

    ReCertifyCallback(ReCertifyClickListener reCertifyClickListener, Activity activity, boolean flag) {
        super(activity, false);
        this.reCertifyClickListener = reCertifyClickListener;
    }

    @Override
    public final void onModelSuccess(BaseResponse baseResponse) {
        reCertifyClickListener.fragment.user.setSortWeight(0);
        reCertifyClickListener.fragment.user.setFavorite(false);
        UserDao.resetVerification(reCertifyClickListener.fragment.getActivity(), reCertifyClickListener.fragment.userId, 0, false);
        reCertifyClickListener.fragment.reloadProfile();
    }
}
