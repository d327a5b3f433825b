/*
 * Handles the reply to saving the current user's profile. On success, activity.user is written
 * over the stored self profile and EditProfileBaseActivity.onProfileSaved takes over. On failure
 * or network error, the progress dialog is dismissed before anything else happens.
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

final class EditProfileSaveCallback extends JsonHandler<CommentListResponse> {
	
	final EditProfileBaseActivity activity;
	EditProfileSaveCallback(EditProfileBaseActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onModelFailure(CommentListResponse response) {
		// As in the update callback, status 1000 shows the not-allowed tip, any other the server's
		// message; both close the dialog.
		if (1000 == response.getStatus()) {
			CommonUtil.dismissDialog(activity, activity.progressDialog);
			ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
		} else {
			CommonUtil.dismissDialog(activity, activity.progressDialog);
			ToastUtil.showMessage(JwApplication.getInstance(), response.getMessage());
		}
		
	}
	
	@Override
	public final void onModelSuccess(CommentListResponse model) {
		// If the request was cancelled, for example by dismissing the dialog, both the local write
		// and onProfileSaved are skipped.
		if(isCancelled())return;
		UserDao.updateSelfProfile(activity.context, activity.user);
		EditProfileBaseActivity.onProfileSaved(activity);
		
	}

	
	@Override
	public final void onRequestFailed(Throwable exception, String errorMessage) {
		// The dialog is closed first, then the base class handles the error.
		CommonUtil.dismissDialog(activity, activity.progressDialog);
		super.onRequestFailed(exception, errorMessage);
	}
}
