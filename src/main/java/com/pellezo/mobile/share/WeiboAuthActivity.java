package com.pellezo.mobile.share;

import android.app.Activity;
import android.os.Bundle;

import com.pellezo.mobile.util.PreferenceUtil;

/**
 * Signs the user in to Sina Weibo for a share. The listeners are handed in by setListeners before
 * the start; WeiboAuthCallback stores the token, tells them and finishes this screen.
 */
public class WeiboAuthActivity extends Activity {

	static TokenCallback successListener;
	static AuthCallback failListener;
	static com.weibo.a.a.c ssoHandler;

	String userId;

	static void setListeners(TokenCallback success, AuthCallback fail) {
		successListener = success;
		failListener = fail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = PreferenceUtil.getString("userID", "0");
		new com.weibo.a.a.e().a(this, new WeiboAuthCallback(this));
	}

	/**
	 * Marks that this user's Weibo account is to follow the app's Weibo account once it is
	 * authorized; the Weibo stand-in has no friendship API, so the mark is all that is kept.
	 */
	final void ensureFriendAdded(boolean authorized) {
		if (authorized && !PreferenceUtil.getBoolean(userId, "weibo_friend_added", false)) {
			PreferenceUtil.putBoolean(userId, "weibo_friend_added", true);
			PreferenceUtil.commit();
		}
	}
}
