/*
 * Shows its notification only when friends notifications for the setting key are on, defaulting to
 * true, and PushNotifications.isOutsideQuietTime accepts the stored quiet window, which defaults
 * to 0 through 8.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Notification;

final class SilentNotificationCheck extends NotificationItem {
	final String settingKey;
	
	SilentNotificationCheck(int resId, Notification notification, String key) {
		super(0, notification);
		settingKey = key;
	}
	
	@Override
	public final boolean shouldShow() {
		NotificationPreference preference = PushNotifications.notificationPreference(settingKey);
		int startTime = preference.getQuietTimeStart(0);
		int endTime = preference.getQuietTimeEnd(8);
		return preference.isFriendsEnabled(true) && PushNotifications.isOutsideQuietTime(startTime, endTime);
	}
}
