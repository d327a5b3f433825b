/*
 * Per-user switches for each kind of push notification, plus a quiet-time start and end. Values
 * are stored through PreferenceStore under keys prefixed with the user id given at construction.
 */
package com.pellezo.mobile.activity.settings;

import android.content.SharedPreferences;

public final class NotificationPreference extends PreferenceStore {

	private String userId = null;

	public NotificationPreference(SharedPreferences preferences, String userId) {
		super(preferences);

		this.userId = userId;
	}

	public void setNewsEnabled(boolean isEnabled) {
		super.writeBoolean(userId, "preference_notification_key_news", isEnabled);
	}

	/**
	 * Returns the stored switch, or true when none has been written, so notifications start
	 * enabled for a new user; the other switch getters follow the same rule.
	 */
	public boolean isNewsEnabled(boolean isEnabled) {
		return super.readBoolean(userId, "preference_notification_key_news", true);
	}

	public void setFollowEnabled(boolean isEnabled) {
		super.writeBoolean(userId, "preference_notification_key_follow", isEnabled);
	}

	public boolean isFollowEnabled(boolean isEnabled) {
		return super.readBoolean(userId, "preference_notification_key_follow", true);
	}

	public void setMessageEnabled(boolean isEnabled) {
		// Message notifications use the key ending in _sixin; renaming it would lose the switches
		// already saved.
		super.writeBoolean(userId, "preference_notification_key_sixin", isEnabled);
	}

	public boolean isMessageEnabled(boolean isEnabled) {
		return super.readBoolean(userId, "preference_notification_key_sixin",
				true);
	}

	public void setForwardEnabled(boolean isEnabled) {
		super.writeBoolean(userId, "preference_notification_key_forward", isEnabled);
	}

	public boolean isForwardEnabled(boolean isEnabled) {
		return super.readBoolean(userId, "preference_notification_key_forward", true);
	}

	public void setCommentEnabled(boolean isEnabled) {
		super.writeBoolean(userId, "preference_notification_key_comment", isEnabled);
	}

	public boolean isCommentEnabled(boolean isEnabled) {
		return super.readBoolean(userId, "preference_notification_key_comment", true);
	}

	public void setFriendsEnabled(boolean isEnabled) {
		super.writeBoolean(userId, "preference_notification_key_friends", isEnabled);
	}

	public boolean isFriendsEnabled(boolean isEnabled) {
		return super.readBoolean(userId, "preference_notification_key_friends", true);
	}

	/**
	 * Quiet-time bounds are plain ints with no range check here, so whatever is written is read
	 * back unchanged.
	 */
	public void setQuietTimeStart(int time) {
		super.writeInt(userId, "preference_notification_key_quiet_time_start", time);
	}

	/**
	 * The argument is returned when no start time has been saved.
	 */
	public int getQuietTimeStart(int time) {
		return super.readInt(userId, "preference_notification_key_quiet_time_start", time);
	}

	public void setQuietTimeEnd(int time) {
		super.writeInt(userId, "preference_notification_key_quiet_time_end", time);
	}

	/**
	 * The same default rule as for the start time applies.
	 */
	public int getQuietTimeEnd(int time) {
		return super.readInt(userId, "preference_notification_key_quiet_time_end", time);
	}

}
