/*
 * Handles the server reply to saving a profile as a new user row. On success the profile takes the
 * id from the reply and is inserted through UserDao before finishWithResult closes the screen.
 * Both failure paths dismiss the progress dialog first, so it does not stay on screen. A model
 * failure with status 1000 also shows the not-allowed tip.
 */
package com.pellezo.mobile.activity.profile;


import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class MyProfileNameSaveCallback extends JsonHandler<CommentListResponse> {
    final EditMyProfileActivity owner;

    MyProfileNameSaveCallback(EditMyProfileActivity editmyprofileactivity) {
    	super();
        owner = editmyprofileactivity;
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        // The id from the reply (an integer "data", kept as the link url) becomes the profile's user id before the row is inserted.
        owner.profile.setUserId(response.getDetail().getLinkUrl());
        UserDao.insertUser(owner.context, (BaseUser) owner.profile);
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
        // After the dialog is dismissed, the default request-failure handling of JsonHandler still
        // runs.
        super.onRequestFailed(throwable, s);
    }
}
