/*
 * Chooses the route after the logo screen from the fragment's loginFlag and token. It calls
 * onNotLoggedIn with the fragment's position, or onLoggedIn after updating a first-entry
 * preference.
 */
package com.pellezo.mobile.activity.account;

import android.text.TextUtils;

import com.pellezo.mobile.util.PreferenceUtil;

final class NavigateRunnable implements Runnable {
	NavigateRunnable(LogoFragment fragment) {
		this.fragment = fragment;
	}

	final LogoFragment fragment;

	public final void run() {
		try {
			// The user counts as logged in only if loginFlag is exactly "1" and the token is
			// non-empty. A null loginFlag throws here, the exception is caught below, and neither
			// callback runs.
			if ((!fragment.loginFlag.equals("1"))
					|| (TextUtils.isEmpty(fragment.token))) {
				fragment.loginActivity.onNotLoggedIn(fragment.position);
				return;
			}
			// Only when "mIsUpdateVersion" is stored as "0" is "mIsFirstInto" reset to "0" and
			// committed before continuing.
			if ("0".equals(PreferenceUtil.getString("mIsUpdateVersion", ""))) {
				PreferenceUtil.putString("mIsFirstInto", "0");
				PreferenceUtil.commit();
			}
			fragment.loginActivity.onLoggedIn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
