/*
 * Stores and reads one string under a fixed key with no user prefix, so every user of the device
 * shares the same value.
 */
package com.pellezo.mobile.activity.settings;

import android.content.SharedPreferences;

public final class CheckNewPreference extends PreferenceStore {

	public CheckNewPreference(SharedPreferences preferences) {
		super(preferences);
	}

	public void setCheckNew(String value) {
		super.writeString("preference_key_checknew", value);
	}

	public String getCheckNew(String defaultValue) {
		return super.readString("preference_key_checknew", defaultValue);
	}

}
