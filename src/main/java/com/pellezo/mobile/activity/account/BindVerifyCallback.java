/*
 * Handles the reply to a request made from the verify screen, passing the current activity and
 * true to the base handler. Success starts the screen's countdown; failure shows the server
 * message as a long toast. Neither path acts once the activity is finishing.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class BindVerifyCallback extends JsonHandler<UserCardsResponse> {
	final MobileBindVerifyActivity activity;

	BindVerifyCallback(MobileBindVerifyActivity activity,
			Activity currentActivity, boolean showErrorMessage) {
		super(currentActivity, true);
		this.activity = activity;
	}

	@Override
	public final void onModelFailure(UserCardsResponse cardResponse) {
		// An empty or null message shows nothing, so such a failure is silent.
		if ((!this.activity.isFinishing())
				&& (!TextUtils.isEmpty(cardResponse.getMessage())))
			ToastUtil.showMessageWithDuration(
					this.activity.getApplicationContext(),
					cardResponse.getMessage(), Toast.LENGTH_LONG);
	}

	@Override
	public final void onModelSuccess(UserCardsResponse model) {
		// The countdown starts only on success, so a failed request leaves the screen as it was.
		if (!this.activity.isFinishing())
			this.activity.startCountdown();
	}
}
