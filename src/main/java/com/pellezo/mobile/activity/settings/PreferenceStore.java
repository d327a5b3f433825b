/*
 * Base class for the settings stores: it wraps one SharedPreferences and saves each write
 * immediately with commit.
 */
package com.pellezo.mobile.activity.settings;

import android.content.SharedPreferences;

public abstract class PreferenceStore {
	
	private SharedPreferences preferences;
	
	public PreferenceStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}
	
	protected final void writeInt(String userId, String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		// Keys take the form userId + "_" + key; for example, user "7" and key
		// "preference_key_privacy_im" give "7_preference_key_privacy_im". A null userId becomes
		// "null_" through string concatenation.
		editor.putInt(userId + "_" + key, value);
		// commit writes synchronously before returning; its success flag is not checked.
		editor.commit();
	}
	
	protected final int readInt(String userId, String key, int value) {
		return preferences.getInt(userId + "_" + key, value);
	}
	
	protected final void writeBoolean(String userId, String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(userId + "_" + key, value);
		editor.commit();
	}
	
	protected final boolean readBoolean(String userId, String key, boolean value) {
		return preferences.getBoolean(userId + "_" + key, value);
	}
	
	/**
	 * String values use the key exactly as given, with no user prefix.
	 */
	protected final void writeString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	protected final String readString(String key, String value) {
		return preferences.getString(key, value);
	}
	
}
