/*
 * Handles the reply to a profile update that returns a user id. Success copies that id from the
 * response detail into activity.user, inserts the user locally and hands off to onProfileSaved. A
 * model failure closes the progress dialog and shows either the not-allowed tip (status 1000) or
 * the server's message.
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

final class EditProfileUpdateCallback extends JsonHandler<CommentListResponse> {
	
	final EditProfileBaseActivity activity;
	EditProfileUpdateCallback(EditProfileBaseActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onModelFailure(CommentListResponse model) {
		if (1000 == model.getStatus()) {
			CommonUtil.dismissDialog(activity, activity.progressDialog);
			ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
		} else {
			CommonUtil.dismissDialog(activity, activity.progressDialog);
			ToastUtil.showMessage(JwApplication.getInstance(), model.getMessage());
		}
		
	}
	
	@Override
	public final void onModelSuccess(CommentListResponse response) {
		// A cancelled request returns before getDetail() is read, so nothing is inserted.
		if(isCancelled())return;
		String userId = response.getDetail().getUserId();
		// The id is set before insertUser so the inserted row carries the id the server returned.
		activity.user.setUserId(userId);
		
		// insertUser takes a BaseUser, so activity.user is cast to that type.
		UserDao.insertUser(activity.context, (BaseUser) activity.user);
		EditProfileBaseActivity.onProfileSaved(activity);
		
	}

	
	@Override
	public final void onRequestFailed(Throwable exception, String errorMessage) {
		CommonUtil.dismissDialog(activity, activity.progressDialog);
		super.onRequestFailed(exception, errorMessage);
	}
}
