/*
 * Follows the same flow as WeiboBindCallback: status 202 stores the status on the intent and shows
 * a dialog that cannot be cancelled, ending through BindResultDialogClickListener with 10002.
 * Other failures toast the message, store the status and end with 10002 at once. It differs in
 * that the per-user keys use the activity's userId3 and the toast uses the default duration.
 */
package com.pellezo.mobile.activity.account;

import android.content.Intent;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

final class WeiboBindResultCallback extends JsonHandler<UserCardsResponse> {
	final OauthActivity4Scope scope;
	final Intent intent;

		WeiboBindResultCallback(
				OauthActivity4Scope scope,
				Intent intent) {
			this.scope = scope;
			this.intent = intent;
		}

		@Override
		public void onModelFailure(
				UserCardsResponse baseResponse) {
			UserCardsResponse userCardsResponse = baseResponse;
			if (userCardsResponse
					.getStatus() == 202) {
				int status = userCardsResponse
						.getStatus();
				intent.putExtra("status",
						status);
				new AlertDialogBuilder(
						scope)
						.setTitle(scope.getResources()
								.getString(
										R.string.cannot_bind))
						.setMessage(scope.getResources()
								.getString(
										R.string.cannot_bind_hint))
						.setPositiveButton(scope.getResources()
								.getString(
										R.string.confirm),
								new BindResultDialogClickListener(
										this))
						.setCancelable(false).show();
			} else {
				ToastUtil
						.showMessage(
								JwApplication.getInstance(),
								userCardsResponse
										.getMessage());
				intent.putExtra(
						"status",
						userCardsResponse
								.getStatus());
				scope.setResult(
						10002,
						intent);
				scope.finish();
			}
		}

		@Override
		public void onModelSuccess(
				UserCardsResponse baseResponse) {
			// Values are keyed by scope.userId3, which WeiboLoginCallback assigns from the account
			// title, so they land under whatever ID that field holds at this moment.
			PreferenceUtil.putForUser(scope.userId3,
					"sina_token",
					OauthActivity4Scope.weiboSdk
							.b());
			PreferenceUtil.putForUser(scope.userId3,
					"token_valid",
					OauthActivity4Scope.weiboSdk
							.d());
			// weibo_uid comes from the static pending user ID, which WeiboAuthListener and
			// WeiboRequestListener both assign.
			PreferenceUtil.put(
					"weibo_uid",
					AccountKeys.pendingUserId);
			PreferenceUtil.commit();
			// The default Weibo name is saved before result 10001 is set and the activity
			// finishes.
			scope.saveUserName(scope.defaultWeiboName);
			scope.setResult(
					10001,
					intent);
			scope.finish();
		}
	}
