/*
 * Per-user store of the company-follow flag, kept under a key prefixed with the user id, so each
 * user reads a separate flag.
 */
package com.pellezo.mobile.activity.settings;

import android.content.SharedPreferences;

public final class FollowCompanyPreference extends PreferenceStore {

	private String userId;
	
	public FollowCompanyPreference(SharedPreferences preferences, String userId) {
		super(preferences);
		
		this.userId = userId;
	}

	public void setFollowCompany(boolean isFollowed) {
		super.writeBoolean(userId, "preference_key_follow_company", isFollowed);
	}

	/**
	 * The argument is the value returned when nothing has been stored yet.
	 */
	public boolean isFollowCompany(boolean isFollowed) {
		return super.readBoolean(userId, "preference_key_follow_company", isFollowed);
	}
}
