/*
 * Decides whether a recommendation notification may be shown. It checks the account's comment
 * switch, unlike the other item types, and then applies the inclusive quiet-hour test. The id
 * given to the constructor is passed through to NotificationItem.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Notification;
import android.content.Context;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.util.DateFormatter;

final class RecommendNotification extends NotificationItem {
	final String accountId;

	RecommendNotification(int id, Notification notification, String accountId) {
		super(id, notification);
		this.accountId = accountId;
	}

	@Override
	public final boolean shouldShow() {
		Context context = JwApplication.getContext();
		NotificationPreference preference = (NotificationPreference) PreferenceFactory
				.createPreference(accountId, 2);
		int startHour = preference.getQuietTimeStart(0);
		int endHour = preference.getQuietTimeEnd(8);

		if (!preference.isCommentEnabled(true)) {
			return false;
		} else {
			// show only outside the quiet hours, which may wrap past midnight
			int currentHour = DateFormatter.currentHour();
			// For start 1 and end 7, hours 0 and 8 to 23 show. For start 20 and end 2, only hours
			// 3 to 19 show.
			if (endHour >= startHour) {
				return currentHour < startHour || currentHour > endHour;
			} else {
				return currentHour < startHour && currentHour > endHour;
			}
		}
	}
}
