/*
 * Handles the response to binding a Renren account to the signed-in user. On success it stores the
 * Renren token, id and name, then returns REQUEST_LOGIN. Status 202 opens a confirm-only dialog
 * whose listener returns REQUEST_BIND. Any other failure shows a toast and returns REQUEST_BIND at
 * once.
 */
package com.pellezo.mobile.activity.account;

import android.content.Intent;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

final class RennBindCallback extends JsonHandler<UserCardsResponse> {
	final RennLoginActivity activity;

	/**
	 * Shared with RennBindDialogClickListener, which sends this same intent, including its status
	 * extra, when the dialog is confirmed.
	 */
	Intent resultIntent = new Intent();

	RennBindCallback(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelFailure(UserCardsResponse result) {
		// The base failure handling runs before the status is examined.
		super.onModelFailure(result);
		if (result.getStatus() == 202) {
			// this account has been bound by anothor pellezo account.
			int status = result.getStatus();
			resultIntent.putExtra("status", status);

			// The dialog is not cancelable, so only its confirm button can close it and set the
			// result.
			new AlertDialogBuilder(activity).setTitle(activity.getResources().getString(R.string.cannot_bind))
					.setMessage(activity.getResources().getString(R.string.cannot_bind_renren))
					.setPositiveButton(activity.getResources().getString(R.string.confirm), new RennBindDialogClickListener(this))
					.setCancelable(false).show();
		} else {
			ToastUtil.showMessage(JwApplication.getAppContext(), result.getMessage());
			resultIntent.putExtra("status", result.getStatus());
			activity.setResult(RennLoginActivity.REQUEST_BIND, resultIntent);
			activity.finish();
			activity.finish();
		}

	}

	@Override
	public void onModelSuccess(UserCardsResponse response) {
		// The access token is stored per user, the Renren user id globally, and the name under
		// "rrName" followed by the current user id.
		PreferenceUtil.putUserString(activity.userId, "rrToken", activity.accessToken);

		PreferenceUtil.putString("rrUserId", activity.rrUserId);
		PreferenceUtil.putString("rrName" + activity.userId, activity.rrName);
		PreferenceUtil.commit();

		Intent intent = new Intent();

		// Success sends REQUEST_LOGIN as the result code with an intent that carries no extras.
		activity.setResult(RennLoginActivity.REQUEST_LOGIN, intent);
		activity.finish();

	}
}
