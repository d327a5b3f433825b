/*
 * Handles the server reply to an avatar upload started from EditBasicInfoActivity. On success it
 * shows the local photo file in the head view, stores the new avatar value in the user table,
 * marks the activity result OK and broadcasts a refreshInfo intent. A model failure only toasts
 * the server_fail message.
 */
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

final class BasicInfoSaveCallback
extends JsonHandler<CommentListResponse> {
    final EditBasicInfoActivity owner;

    BasicInfoSaveCallback(EditBasicInfoActivity activity, Activity host, boolean flag) {
        super(host, true);
        owner = activity;
    }

    @Override
    public final void onModelFailure(CommentListResponse response) {
        ToastUtil.showMessage(owner.getApplicationContext(), owner.getString(R.string.server_fail));
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        ImageLoader.getInstance().displayImage((new StringBuilder("file://")).append(owner.photoFile.getAbsolutePath()).toString(), owner.headPhotoView, ImageOptions.avatarOptions);
        UserDao.updateAvatar(owner.getApplicationContext(), owner.userId, response.getMiddle());
        owner.setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshInfo");
        owner.sendBroadcast(intent);
    }
}
