package com.pellezo.mobile.share;

import android.os.Message;

import com.pellezo.mobile.util.Logger;

/**
 * Used when isContainFile is true. Errors post 10012 with the exception message as obj, and
 * completion posts 10011.
 */
final class WeiboUploadListener implements com.weibo.sdk.android.api.g {
	
	final WeiboShare share;
	
	WeiboUploadListener(final WeiboShare weiboShare) {
		this.share = weiboShare;
	}

	@Override
	public void a(com.weibo.a.a.p e) {
		Logger.error("WeiboException", e.toString());
		final Message msg = share.handler.obtainMessage(10012);
		msg.obj = e.getMessage();
		msg.sendToTarget();
	}

	@Override
	public void a(String response) {
		Logger.error("onComplete", response);
		share.handler.sendEmptyMessage(10011);
	}
	
}
