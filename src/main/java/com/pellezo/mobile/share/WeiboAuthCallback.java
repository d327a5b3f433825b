/*
 * Receives the result of a Weibo authorization run by WeiboAuthActivity and reports it to the
 * listeners that activity keeps in static fields. When values arrive, it builds a token, saves it
 * per user in preferences and passes it on. The three other callbacks only report failure. Every
 * path ends by finishing the activity, so the auth screen closes whatever the outcome.
 */
package com.pellezo.mobile.share;

import android.os.Bundle;

import com.pellezo.mobile.util.PreferenceUtil;

final class WeiboAuthCallback implements com.weibo.a.a.k {
	
	final WeiboAuthActivity activity;
	
	WeiboAuthCallback(final WeiboAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		String access_token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		final String uid = values.getString("uid");
		
		// The new token replaces the static one on WeiboAuthActivity, so the saved preferences and
		// the listener below all read this same object.
		WeiboAuthActivity.ssoHandler = new com.weibo.a.a.c(access_token, expires_in);
		
		if (WeiboAuthActivity.ssoHandler.a()) {
			try {
                // 预先加载SDK的API类
                Class.forName("com.weibo.sdk.android.api.j");

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            com.weibo.a.a.a_2.a(activity, WeiboAuthActivity.ssoHandler);
            PreferenceUtil.put(activity.userId, "sina_token", WeiboAuthActivity.ssoHandler.b());
            PreferenceUtil.put(activity.userId, "token_valid", WeiboAuthActivity.ssoHandler.d());
            PreferenceUtil.put("weibo_uid", uid);
            PreferenceUtil.commit();
            activity.ensureFriendAdded(true);

            // Only one listener is told. A registered successListener comes first, and the
            // failListener's onSuccess runs only when no successListener is set.
            if (WeiboAuthActivity.successListener != null) {
                WeiboAuthActivity.successListener.onAuthorized(WeiboAuthActivity.ssoHandler, uid);
            }
            else if (WeiboAuthActivity.failListener != null) {
            	WeiboAuthActivity.failListener.onSuccess();
            }
	    }
		else if (WeiboAuthActivity.failListener != null) {
			WeiboAuthActivity.failListener.onFailure();
		}
		activity.finish();
	}

	@Override
	public void a(com.weibo.a.a.o e) {
		if (WeiboAuthActivity.failListener != null) {
			WeiboAuthActivity.failListener.onFailure();
		}
		activity.finish();
	}

	@Override
	public void a() {
		if (WeiboAuthActivity.failListener != null) {
			WeiboAuthActivity.failListener.onFailure();
		}
		activity.finish();
	}

	@Override
	public void a(com.weibo.a.a.p e) {
		if (WeiboAuthActivity.failListener != null) {
			WeiboAuthActivity.failListener.onFailure();
		}
		activity.finish();
	}

}
