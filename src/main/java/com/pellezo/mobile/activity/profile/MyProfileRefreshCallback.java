/*
 * Handles the server reply to updating the user's own profile. On success the stored self profile
 * is updated from owner.profile and the screen closes through finishWithResult. Model and request
 * failures both dismiss the progress dialog. A model failure with status 1000 also shows the
 * not-allowed tip, and a request failure then runs the default JsonHandler handling.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class MyProfileRefreshCallback extends JsonHandler<CommentListResponse> {
    final EditMyProfileActivity owner;

    MyProfileRefreshCallback(EditMyProfileActivity editmyprofileactivity) {
    	super();
        owner = editmyprofileactivity;
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        UserDao.updateSelfProfile(owner.context, owner.profile);
        owner.finishWithResult();
    }

    @Override
    public final void onModelFailure(CommentListResponse response) {
        CommonUtil.dismissDialog(owner, owner.progressDialog);
        if(1000 == response.getStatus())
        	ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        CommonUtil.dismissDialog(owner, owner.progressDialog);
        super.onRequestFailed(throwable, s);
    }
}
