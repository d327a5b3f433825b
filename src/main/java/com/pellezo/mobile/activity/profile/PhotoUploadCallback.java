/*
 * Finishes an avatar upload from the own-profile fragment. On success it shows the local photo
 * file in the avatar view, sets the returned avatar on the in-memory user and in the local store,
 * and shows a success toast. On a model failure it only shows a server-fail toast.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

final class PhotoUploadCallback extends com.pellezo.mobile.api.JsonHandler<CommentListResponse> {
    final MyProfileFragment fragment;

    PhotoUploadCallback(MyProfileFragment fragment1, Activity activity, boolean flag) {
        super(activity, true);
        fragment = fragment1;
    }

    @Override
    public final void onModelFailure(CommentListResponse baseResponse) {
        ToastUtil.showMessage(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.server_fail));
    }

    @Override
    public final void onModelSuccess(CommentListResponse result) {
        ImageLoader.getInstance().displayImage("file://" + fragment.photoFile.getAbsolutePath(), fragment.photoView, ImageOptions.avatarOptions);
        String avatar = result.getMiddle();
        fragment.user.setAvatar(avatar);
        UserDao.updateAvatar(fragment.getActivity().getApplicationContext(),fragment.userId, avatar);
        ToastUtil.showMessage(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.photo_upload_succeed));
    }
}
