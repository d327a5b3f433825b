/*
 * Handles the reply to an upload whose reply carries a new avatar value. On success it shows the
 * local photo file in the avatar view, stores the reply's middle value as the user's avatar in the
 * local database, and broadcasts "refreshInfo" so listeners can reload. On failure it only shows
 * the server_fail toast.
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

final class BindWeiboCallback extends JsonHandler<CommentListResponse> {

    final ProfileDetailBaseActivity activity;

    BindWeiboCallback(ProfileDetailBaseActivity profiledetailbaseactivity, Activity activity1, boolean flag) {
        super(activity1, true);
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onModelFailure(CommentListResponse response) {
        ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.server_fail));
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        ImageLoader.getInstance().displayImage((new StringBuilder("file://")).append(activity.photoFile.getAbsolutePath()).toString(), activity.avatarView, ImageOptions.avatarOptions);
        UserDao.updateAvatar(activity.getApplicationContext(), activity.userId, response.getMiddle());
        Intent intent = new Intent();
        // Any receiver registered for the plain "refreshInfo" action gets this broadcast, since no
        // extras or target are set.
        intent.setAction("refreshInfo");
        activity.sendBroadcast(intent);
    }
}
