package com.pellezo.mobile.activity.account;

/**
 * Told the user id once a (guest) login has been stored.
 */
public interface LoginCallback {
	void onLogin(String userId);
}
