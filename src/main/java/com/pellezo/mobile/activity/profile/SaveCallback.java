/*
 * Handles the server's answer to the profile save started by CheckAndCompleteActivity. On success
 * it clears the user's sync flags, stores the user locally, and records completion in preferences
 * under the user id. It then closes any open ClaimCardActivity, clears claimed data, dismisses the
 * progress dialog and opens photo setting. Each failure path dismisses the dialog.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

final class SaveCallback extends JsonHandler<CommentListResponse> {

	final CheckAndCompleteActivity activity;
	
	SaveCallback(CheckAndCompleteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelFailure(CommentListResponse response) {
		// Status 1000 shows the not-allowed tip on the application context.
		if (1000 == response.getStatus()) {
			ToastUtil.showMessageRes(JwApplication.getInstance(),
					R.string.tip_not_allowed, Toast.LENGTH_LONG);
		} else {
			ToastUtil.showMessageRes(activity,
					R.string.tip_request_failed, Toast.LENGTH_LONG);
		}
		// The dialog is dismissed after the toast in both the status-1000 branch and the general
		// failure branch.
		CheckAndCompleteActivity.dismissProgressDialog(activity);
	}

	@Override
	public final void onModelSuccess(CommentListResponse response) {
		activity.user.clearSyncFlags();
		UserDao.updateUser(activity.context, activity.user, true);
		PreferenceUtil.putInt(activity.userId,
				"iscomplete", 1);
		PreferenceUtil.commit();
		
		// ClaimCardActivity.instance is a static reference and is null-checked, because no claim
		// screen may be open.
		if(null != ClaimCardActivity.instance) {
			ClaimCardActivity.instance.finish();
		}
		ProfileCompletionHelper.clearClaimedData();
		CheckAndCompleteActivity.dismissProgressDialog(activity);
		CheckAndCompleteActivity.openPhotoSetting(activity);
	}
	
	@Override
	public final void onRequestFailed(Throwable error, String content) {
		// The dialog is dismissed before the base handler's own failure handling runs.
		CheckAndCompleteActivity.dismissProgressDialog(activity);
		super.onRequestFailed(error, content);
	}
}
