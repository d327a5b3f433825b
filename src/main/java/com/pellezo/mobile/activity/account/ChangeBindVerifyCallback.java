/*
 * Handles the reply to a verification-code send request from MobileChangeBindVerifyCodeActivity.
 * On success it calls the activity's startCountdown. On failure it shows a fixed message for
 * status 107 and otherwise the server message. Nothing happens once the activity is finishing.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ChangeBindVerifyCallback extends JsonHandler<UserCardsResponse> {
	final MobileChangeBindVerifyCodeActivity activity;

	ChangeBindVerifyCallback(MobileChangeBindVerifyCodeActivity activity, Activity activityContext, boolean showErrorMsg) {
		super(activityContext, true);
		this.activity = activity;
	}

	@Override
	public final void onModelFailure(UserCardsResponse response) {
		if (!activity.isFinishing()) {
			if (response.getStatus() == 107) {
                ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.register_mobile_isRegisted_x, Toast.LENGTH_LONG);
			}
			else {
				// An empty server message produces no toast.
				if (!TextUtils.isEmpty(response.getMessage())) {
					ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG);
				}
			}
		}
	}

	@Override
	public final void onModelSuccess(UserCardsResponse resp) {
		if (!activity.isFinishing()) {
			activity.startCountdown();
		}
	}
}
