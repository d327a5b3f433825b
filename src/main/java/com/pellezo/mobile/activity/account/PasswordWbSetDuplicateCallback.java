/*
 * Handles a password-set reply for PasswordWbSetActivity the same way PasswordWbSetCallback does.
 * Nothing happens once the activity is finishing. A failure toasts the server message, and success
 * finishes with RESULT_OK.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class PasswordWbSetDuplicateCallback extends JsonHandler<UserCardsResponse> {
	final PasswordWbSetActivity activity;

		PasswordWbSetDuplicateCallback(
				PasswordWbSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onModelFailure(
				UserCardsResponse baseResponse) {
			UserCardsResponse userCardsResponse = baseResponse;
			if (!activity.isFinishing()) {
				ToastUtil.showMessageWithDuration(
						JwApplication.getInstance(),
						userCardsResponse
								.getMessage(),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onModelSuccess(
				UserCardsResponse baseResponse) {
			if (!activity.isFinishing()) {
				Intent intent = new Intent();
				// The "mobile" extra is added only when LoginHelper holds a non-empty username
				// key. Otherwise the result intent is empty, so the receiving screen must handle a
				// result without it.
				if (!TextUtils.isEmpty(LoginHelper
						.getUsernameKey())) {
					intent.putExtra("mobile",
							LoginHelper
									.getUsernameKey());
				}
				activity.setResult(
						Activity.RESULT_OK,
						intent);
				activity.finish();
			}
		}
	}
