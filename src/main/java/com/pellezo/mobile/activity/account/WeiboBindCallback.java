/*
 * Handles the server reply to binding a Weibo account for userId. Status 202 puts the status on
 * the intent and shows a dialog that cannot be cancelled, whose confirm button ends with result
 * 10002. Other failures toast, store the status and end with 10002 at once. Success saves the SDK
 * values for the user, the pending Weibo uid and the default name, then ends with 10001.
 */
package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

final class WeiboBindCallback extends JsonHandler<UserCardsResponse> {
	final OauthActivity4Scope scope;

		WeiboBindCallback(OauthActivity4Scope scope, String userId,
				Intent intent) {
			this.scope = scope;
			this.userId = userId;
			this.intent = intent;
		}

		/**
		 * userId picks the per-user preference keys, and intent is the activity result returned on
		 * every path.
		 */
		final String userId;
		final Intent intent;

		@Override
		public void onModelFailure(UserCardsResponse userCardsResponse) {
			if (userCardsResponse.getStatus() == 202) {
				int status = userCardsResponse.getStatus();
				intent.putExtra("status", status);
				// The dialog cannot be dismissed without its button, so on this path the activity
				// finishes only through BindDialogClickListener.
				new AlertDialogBuilder(scope)
						.setTitle(scope.getResources().getString(
								R.string.cannot_bind))
						.setMessage(scope.getResources().getString(
								R.string.cannot_bind_hint))
						.setPositiveButton(scope.getResources().getString(R.string.confirm),
								new BindDialogClickListener(this)).setCancelable(false)
						.show();
			} else {
				ToastUtil.showMessageWithDuration(JwApplication.getInstance(),
						userCardsResponse.getMessage(), Toast.LENGTH_SHORT);
				intent.putExtra("status", userCardsResponse.getStatus());
				scope.setResult(10002,
						intent);
				scope.finish();
				scope.finish();
			}
		}

		@Override
		public void onModelSuccess(UserCardsResponse baseResponse) {
			// weiboSdk is static and is assigned in WeiboAuthListener; it must be non-null when
			// this success arrives.
			PreferenceUtil.putForUser(userId, "sina_token",
					OauthActivity4Scope.weiboSdk.b());
			PreferenceUtil.putForUser(userId, "token_valid",
					OauthActivity4Scope.weiboSdk.d());
			PreferenceUtil.put("weibo_uid",
					AccountKeys.pendingUserId);
			PreferenceUtil.commit();
			scope.saveUserName(scope.defaultWeiboName);
			scope.setResult(10001, intent);
			scope.finish();
		}
	}
