/*
 * Handles a Renren login response. Success returns REQUEST_CHANGE and closes the activity. A model
 * failure shows the server message and closes it. A transport failure shows a request-failed
 * toast, closes it and then defers to the base handler.
 */
package com.pellezo.mobile.activity.account;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class RennLoginCallback extends JsonHandler<UserCardsResponse> {
	final RennLoginActivity activity;

	RennLoginCallback(RennLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onModelFailure(UserCardsResponse loginResponse) {
		ToastUtil.showMessage(activity.getApplication(), loginResponse.getMessage());
		activity.finish();
	}

	@Override
	public void onModelSuccess(UserCardsResponse loginResponse) {
		activity.setResult(RennLoginActivity.REQUEST_CHANGE);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// The activity is finished before the base handler runs its own failure handling.
		ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.tip_request_failed, Toast.LENGTH_LONG);
		activity.finish();
		super.onFailure(error, content);
	}
}
