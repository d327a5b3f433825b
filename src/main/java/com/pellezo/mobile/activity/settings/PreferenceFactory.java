/*
 * Builds the preference store for a numeric type: 1 gives PrivacyPreference, 2
 * NotificationPreference, 3 CheckNewPreference and 4 FollowCompanyPreference. All of them share
 * one settings_pref file.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellezo.mobile.JwApplication;

public final class PreferenceFactory {

	private static SharedPreferences sharedPreferences = null;

	public static PreferenceStore createPreference(String userId, int type) {
		PreferenceStore preference = null;

		switch (type) {
		case 1:
			preference = new PrivacyPreference(getSharedPreferences(), userId);
			break;
		case 2:
			preference = new NotificationPreference(getSharedPreferences(), userId);
			break;
		case 3:
			preference = new CheckNewPreference(getSharedPreferences());
			break;
		case 4:
			preference = new FollowCompanyPreference(getSharedPreferences(), userId);
			break;
		// Any other type returns null, so callers must check the result.
		default:
			break;
		}

		return preference;
	}

	private static SharedPreferences getSharedPreferences() {
		// The file is opened on first use and then reused, so every store writes into the same
		// private file.
		if (sharedPreferences == null) {
			sharedPreferences = JwApplication.getContext().getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
		}

		return sharedPreferences;
	}

}
