/*
 * Receives the outcome of a Weibo authorization started from OauthActivity4Scope. Cancel,
 * exception and error each end the activity, the last two after a long toast. On completion the
 * returned values are copied into the activity and AccountKeys, and a new SDK object is built from
 * them. Then either the activity's handler gets message 34523, or authorization runs again with a
 * fresh listener.
 */
package com.pellezo.mobile.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

// 定义一个WeiboAuthListener实例
final class WeiboAuthListener
		implements com.weibo.a.a.k {
	final OauthActivity4Scope scope;

	WeiboAuthListener(OauthActivity4Scope scope) {
		this.scope = scope;
	}

	@Override
	public void a() {
		Logger.debug("Oauth__onCancel");
		scope.finish();
	}

	@Override
	public void a(com.weibo.a.a.p e) {
		Logger.debug("Oauth__onWeiboException");
		ToastUtil.showMessageWithDuration(
				scope.getApplicationContext(), "Auth exception : "
						+ e.getMessage(), Toast.LENGTH_LONG);
		scope.finish();
	}

	@Override
	public void a(Bundle values) {
		Logger.debug("onComplete");
		// The access_token value goes into weiboUserName and expires_in into weiboSecret; both
		// feed the SDK object below.
		scope.weiboUserName = values.getString("access_token");
		scope.sinaUserId = values.getString("uid");
		scope.weiboSecret = values.getString("expires_in");

		String cache_name = values.getString("userName");
		AccountKeys.pendingUserId = scope.sinaUserId;
		AccountKeys.pendingToken = scope.weiboUserName;
		// An absent or empty userName keeps any earlier pending name.
		if (!TextUtils.isEmpty(cache_name)) {
			AccountKeys.pendingName = cache_name;
		}
		// The object is static on OauthActivity4Scope, so the bind and login callbacks later read
		// this same instance.
		OauthActivity4Scope.weiboSdk = new com.weibo.a.a.c(
				scope.weiboUserName, scope.weiboSecret);
		if (OauthActivity4Scope.weiboSdk
				.a()) {
			com.weibo.a.a.a_2.a(scope, OauthActivity4Scope.weiboSdk);
			scope.resultHandler.sendEmptyMessage(34523);
            PreferenceUtil.commit();
		} else {
			// token not usable: start authorization again
			scope.weibo.a(scope,
					new WeiboAuthListener(scope));
		}
	}

	@Override
	public void a(com.weibo.a.a.o e) {
		ToastUtil.showMessageWithDuration(
				scope.getApplicationContext(), "Auth error : "
						+ e.getMessage(), Toast.LENGTH_LONG);
		Logger.debug("Oauth__onError");
		scope.finish();

	}
}
