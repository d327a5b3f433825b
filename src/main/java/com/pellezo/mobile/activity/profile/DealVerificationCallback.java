/*
 * Loads the user being verified into DealVerificationActivity. A reply with a user enables the
 * confirm and report buttons and shows the user's details. A network failure closes the screen. A
 * server failure, or a reply without a user, shows a server_fail toast and then closes it.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserInfoResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

final class DealVerificationCallback extends JsonHandler<UserInfoResponse> {
	DealVerificationCallback(DealVerificationActivity dealverificationactivity, Activity activity1,
			boolean flag) {
		super(activity1, false);
		activity = dealverificationactivity;
	}

	final DealVerificationActivity activity;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		// A network failure closes the screen without a toast of its own before the base handler
		// runs.
		activity.finish();
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(UserInfoResponse response) {
		ToastUtil.showMessage(activity,
				activity.getString(R.string.server_fail));
		activity.finish();
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(UserInfoResponse response) {
		// The user is stored before the null check, so a reply without one leaves activity.user
		// null while the screen closes.
		activity.user = response.getUser();
		if (activity.user != null) {
			// Confirm and report are enabled only once verification info has arrived.
			activity.confirmButton.setEnabled(true);
			activity.reportErrorButton.setEnabled(true);
			// showUserInfo is static and receives the activity, reading the user just stored on
			// it.
			DealVerificationActivity.showUserInfo(activity);
			Logger.debug("test veri", activity.user.toString());
			return;
		} else {
			ToastUtil.showMessage(activity,
					activity.getString(R.string.server_fail));
			activity.finish();
			return;
		}
	}
}
