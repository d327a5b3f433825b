/*
 * Per-user integer privacy levels for profile fields, each kept under a user-prefixed key. Each
 * getter falls back to its own fixed default when nothing has been stored.
 */
package com.pellezo.mobile.activity.settings;

import android.content.SharedPreferences;

public final class PrivacyPreference extends PreferenceStore {

	private String userId;

	public PrivacyPreference(SharedPreferences preferences, String userId) {
		super(preferences);

		this.userId = userId;
	}

	/**
	 * Reads any field by its raw key, and a field that has never been saved reads as 0.
	 */
	public int getPrivacyValue(String key, int defaultValue) {
		return super.readInt(userId, key, 0);
	}

	public void setMyInfoPrivacy(int value) {
		// Setters accept any int; nothing here checks the value against the levels used as
		// defaults.
		super.writeInt(userId, "preference_key_privacy_myinfo", value);
	}

	public int getMyInfoPrivacy(int value) {
		// Defaults are 0 for my-info and website, 10 for mobile, and 40 for email, phone, address
		// and im.
		return super.readInt(userId, "preference_key_privacy_myinfo", 0);
	}

	public void setMobilePrivacy(int value) {
		super.writeInt(userId, "preference_key_privacy_mobile", value);
	}

	public int getMobilePrivacy(int value) {
		return super.readInt(userId, "preference_key_privacy_mobile", 10);
	}

	public void setEmailPrivacy(int value) {
		super.writeInt(userId, "preference_key_privacy_email", value);
	}

	public int getEmailPrivacy(int value) {
		return super.readInt(userId, "preference_key_privacy_email", 40);
	}

	public void setPhonePrivacy(int value) {
		super.writeInt(userId, "preference_key_privacy_phone", value);
	}

	public int getPhonePrivacy(int value) {
		return super.readInt(userId, "preference_key_privacy_phone", 40);
	}

	public void setAddressPrivacy(int value) {
		super.writeInt(userId, "preference_key_privacy_address", value);
	}

	public int getAddressPrivacy(int value) {
		return super.readInt(userId, "preference_key_privacy_address", 40);
	}

	public void setWebsitePrivacy(int value) {
		super.writeInt(userId, "preference_key_privacy_website", value);
	}

	public int getWebsitePrivacy(int value) {
		return super.readInt(userId, "preference_key_privacy_website", 0);
	}

	public void setImPrivacy(int value) {
		super.writeInt(userId, "preference_key_privacy_im", value);
	}

	public int getImPrivacy(int value) {
		return super.readInt(userId, "preference_key_privacy_im", 40);
	}
}
