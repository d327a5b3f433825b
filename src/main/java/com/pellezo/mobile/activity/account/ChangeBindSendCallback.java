/*
 * Handles the server reply after a verification code is sent to a new mobile number from
 * MobileChangeBindActivity. A failure shows a toast. A success confirms the send and opens
 * MobileChangeBindVerifyCodeActivity for a result, passing the number and the old account name.
 * Neither path does anything once the activity is finishing.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;

final class ChangeBindSendCallback extends JsonHandler<UserCardsResponse> {
	final MobileChangeBindActivity activity;
	/**
	 * The number the code was sent to; it is passed on as the username extra and kept as the
	 * activity's newName.
	 */
	final String mobile;

	ChangeBindSendCallback(MobileChangeBindActivity activity, Activity activityContext, boolean showErrorMsg, String mobile) {
		super(activityContext, true);
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public final void onModelFailure(UserCardsResponse response) {
		if (!activity.isFinishing()) {
			// Status 107 shows a fixed resource message. Other failures show the server's message,
			// and show nothing at all when that message is empty.
			if (response.getStatus() == 107) {
                ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.register_mobile_isRegisted_x, Toast.LENGTH_LONG);
			}
			else {
				if (!TextUtils.isEmpty(response.getMessage())) {
					ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG);
				}
			}
		}
	}

	@Override
	public final void onModelSuccess(UserCardsResponse resp) {
		if (!activity.isFinishing()) {
			String format = JwApplication.getInstance().getResources().getString(R.string.identifyingCode_send_success_hint);
			format = String.format(format, StringUtil.formatMobile(mobile));
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), format, Toast.LENGTH_SHORT);

			Intent intent = new Intent(activity, MobileChangeBindVerifyCodeActivity.class);
			intent.putExtra("username", mobile);
			intent.putExtra("old_name", activity.oldName);
			// Request code 10012 marks the verify screen's result for this activity.
			// ChangeBindSubmitCallback returns RESULT_OK there with new_name and mobile extras.
			activity.startActivityForResult(intent, 10012);
			activity.newName = mobile;
		}
	}
}
