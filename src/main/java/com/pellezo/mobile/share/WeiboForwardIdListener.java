/*
 * Forwards the raw response of the uid request made in WeiboShare.onAuthorized to the share's
 * handler as message 10014, where id and screen_name are read; errors are only logged.
 */
package com.pellezo.mobile.share;

import com.pellezo.mobile.util.Logger;

final class WeiboForwardIdListener implements com.weibo.sdk.android.api.g {
	
	final WeiboShare share;
	
	WeiboForwardIdListener(final WeiboShare share) {
		this.share = share;
	}

	@Override
	public void a(com.weibo.a.a.p e) {
		Logger.debug(e.toString());
	}

	@Override
	public void a(String response) {
		share.handler.obtainMessage(10014, response).sendToTarget();
	}

}
