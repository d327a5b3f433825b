/*
 * Pairs a notification with the id it is posted under. Subclasses decide through shouldShow
 * whether NotificationCenter posts it at all.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Notification;

public abstract class NotificationItem {

	private int id;

	private Notification notification;

	public NotificationItem(int id, Notification notification) {
		this.id = id;
		this.notification = notification;
	}

	public final int getId() {
		return id;
	}

	public final Notification getNotification() {
		return notification;
	}

	public abstract boolean shouldShow();
}
