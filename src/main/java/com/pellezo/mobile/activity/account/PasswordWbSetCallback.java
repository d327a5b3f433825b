/*
 * Handles the reply to setting a password from PasswordWbSetActivity. Both outcomes are skipped
 * once the activity is finishing, so a late reply neither toasts nor sets a result on a closing
 * screen. Success returns RESULT_OK and adds the stored username key as "mobile" only when that
 * key is non-empty.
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

final class PasswordWbSetCallback extends JsonHandler<UserCardsResponse> {
	final PasswordWbSetActivity activity;

		PasswordWbSetCallback(
				PasswordWbSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onModelFailure(UserCardsResponse userCardsResponse) {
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
				// With an empty key the result intent carries no extras, so the caller must cope
				// with a missing "mobile".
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
