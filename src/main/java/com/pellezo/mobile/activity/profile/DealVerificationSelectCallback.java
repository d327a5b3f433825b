/*
 * Handles a DealVerificationActivity request without reading its reply body: server failures toast
 * the server message, and network failures fall through to the base handler unchanged.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserInfoResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * On success, opens the option selection for the activity's contact values. Nothing opens when that
 * list is null or empty.
 */
final class DealVerificationSelectCallback extends JsonHandler<UserInfoResponse> {
	DealVerificationSelectCallback(DealVerificationActivity dealverificationactivity, Activity activity1, boolean flag) {
		super(activity1, false);
		activity = dealverificationactivity;
	}

	final DealVerificationActivity activity;

	@Override
	public final void onModelFailure(UserInfoResponse response) {
		ToastUtil.showMessage(activity.getApplicationContext(), response.getMessage());
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(UserInfoResponse response) {
		// Success reads activity.values rather than the response, so that list must already be
		// filled when the reply arrives.
		if (activity.values != null && !activity.values.isEmpty())
			DealSelectActivity.start(activity, activity.values);
	}
}
