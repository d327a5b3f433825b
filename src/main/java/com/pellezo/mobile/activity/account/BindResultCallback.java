/*
 * Handles the server reply to the final mobile-binding request on the verify screen. Success shows
 * a toast, sets RESULT_OK and closes the screen; failure shows the server's message as a short
 * toast. Both paths do nothing once the activity is finishing, so no toast or result is set for a
 * screen already closing.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class BindResultCallback extends JsonHandler<UserCardsResponse> {
	final MobileBindVerifyActivity activity;

	BindResultCallback(MobileBindVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelFailure(UserCardsResponse cardResponse) {
		// The failure toast uses the application instance rather than the activity, and it shows
		// the message even when it is empty.
		if (!this.activity.isFinishing())
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(),
					cardResponse.getMessage(), Toast.LENGTH_SHORT);
	}

	@Override
	public final void onModelSuccess(UserCardsResponse model) {
		if (!this.activity.isFinishing()) {
			ToastUtil.showMessageRes(this.activity.getApplicationContext(),
					R.string.tip_account_mbile_bind_success,
					Toast.LENGTH_LONG);
			// RESULT_OK lets the caller see success before this screen closes.
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
