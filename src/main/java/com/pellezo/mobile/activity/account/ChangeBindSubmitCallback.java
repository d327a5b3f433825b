/*
 * Handles the reply to submitting the verification code that completes a mobile rebinding in
 * MobileChangeBindVerifyCodeActivity. On success it shows a toast, returns RESULT_OK with the new
 * number to the screen that started it, and finishes. On failure it only shows a toast. Neither
 * path runs once the activity is finishing.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ChangeBindSubmitCallback extends JsonHandler<UserCardsResponse> {
	final MobileChangeBindVerifyCodeActivity activity;

	ChangeBindSubmitCallback(MobileChangeBindVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelFailure(UserCardsResponse response) {
		if (!activity.isFinishing()) {
			// Status 108 maps to the local wrong-code hint; any other status shows the server
			// message unchanged.
			if (response.getStatus() == 108) {
				ToastUtil.showMessageWithDuration(JwApplication.getInstance(), activity.getResources().getString(R.string.input_identifyingCode_error_hint), Toast.LENGTH_SHORT);
			}
			else {
				ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public final void onModelSuccess(UserCardsResponse resp) {
		if (!activity.isFinishing()) {
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_account_change_mbile_success, Toast.LENGTH_LONG);
			Intent data = new Intent();
			// Both extras carry the same number, so the caller may read either key.
			data.putExtra("new_name", activity.mobile);
			data.putExtra("mobile", activity.mobile);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
