package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles the reply to an avatar upload from EditMyProfileActivity, with the same steps as
 * BasicInfoSaveCallback.
 */
final class MyProfileAvatarUploadCallback extends JsonHandler<CommentListResponse> {
    final EditMyProfileActivity owner;

    /**
     * flag is not used; the base handler is always built with true.
     */
    MyProfileAvatarUploadCallback(EditMyProfileActivity editmyprofileactivity, Activity activity, boolean flag) {
    	super(activity, true);
        owner = editmyprofileactivity;
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        // Shows the local photo file, so the view updates without downloading the upload.
        ImageLoader.getInstance().displayImage((new StringBuilder("file://")).append(owner.photoFile.getAbsolutePath()).toString(), owner.headPhoto, ImageOptions.avatarOptions);
        UserDao.updateAvatar(owner.getApplicationContext(), owner.userId, response.getMiddle());
        // RESULT_OK for the caller, then "refreshInfo" tells other screens to reload the profile.
        owner.setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshInfo");
        owner.sendBroadcast(intent);
    }

    @Override
    public final void onModelFailure(CommentListResponse response) {
        ToastUtil.showMessage(owner.getApplicationContext(), owner.getString(R.string.server_fail));
    }
}
