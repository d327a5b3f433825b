/*
 * Turns the Weibo user-info response into an AccountInfo on the activity and records the screen
 * name as both the default and the pending name. It then sends message 0 to the activity's
 * handler. An exception toasts its message and finishes the activity.
 */
package com.pellezo.mobile.activity.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

// 用WeiboRequestListener 获得用户的个人信息回调函数
final class  WeiboRequestListener
		implements
		com.weibo.sdk.android.api.g {
		final OauthActivity4Scope scope;

		WeiboRequestListener(OauthActivity4Scope scope) {
			this.scope = scope;
		}

		@Override
		public void a(com.weibo.a.a.p exception) {
			Logger.debug(exception.toString());
			ToastUtil.showMessage(scope.getApplicationContext(),
					exception.getMessage());
			scope.finish();
		}

		@Override
		public void a(String responsedata) {
			scope.helper = new AccountInfo();
			// A parse failure is only printed: fields set before it stay, later ones stay unset,
			// and message 0 is still sent.
			try {
				JSONObject json = new JSONObject(responsedata);
				scope.helper.setType(0);
				// The Weibo id goes into the secret field, screen_name into account and url into
				// code.
				scope.helper.setSecret(json.getString("id"));
				scope.helper.setAccount(json.getString("screen_name"));
				scope.helper.setCode(json.getString("url"));
				AccountKeys.pendingUserId = json.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			scope.defaultWeiboName = scope.helper
					.account;
			AccountKeys.pendingName = scope.defaultWeiboName;
			scope.saveUserName(scope.defaultWeiboName);
			scope.resultHandler.sendEmptyMessage(0);
		}
	}
