/*
 * Weibo request listener that only logs, both at error level: exceptions in their string form and
 * completed responses as raw text. It has no effect on the activity.
 */
package com.pellezo.mobile.activity.account;

import com.pellezo.mobile.util.Logger;

final class WeiboLogRequestListener
		implements
		com.weibo.sdk.android.api.g {
		final OauthActivity4Scope scope;

		WeiboLogRequestListener(OauthActivity4Scope scope) {
			this.scope = scope;
		}

		@Override
		public void a(com.weibo.a.a.p exception) {
			Logger.error(
					"WeiboException", exception.toString());
		}

		@Override
		public void a(String response) {
			Logger.error("onComplete",
					response);
		}
	}
