/*
 * Builds the app's push notifications, one public factory method per kind of event. Each factory
 * formats the text from string resources, using a plural or single form chosen by the count. It
 * then builds an Android Notification through buildNotification with a PendingIntent to open on
 * tap. The result is wrapped in a NotificationItem subclass whose shouldShow later decides, from
 * per-account preferences, whether it appears. Every factory except feedNotification opens the
 * intent from createMainIntent.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.PreferenceUtil;

public final class PushNotifications {
	/**
	 * Creates a view intent for the app's main URI with a tab_index extra. CLEAR_TOP and
	 * SINGLE_TOP together reuse an existing instance of the target activity instead of stacking a
	 * new one.
	 */
	private static Intent createMainIntent() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("jwmobile://main/"));
		i.putExtra("tab_index", "2");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return i;
	}

	public static NotificationItem feedNotification(String accountId,
			String feedId, String message) {
		Context context = JwApplication.getContext();
		String title = context.getString(R.string.app_name);
		// The feed id is placed into the query string unescaped, so it is expected to be plain
		// URI-safe text.
		Uri uri = Uri.parse(String.format("jwmobile://feed/open?%s=%s",
				"feed_id", feedId));
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0, i, 0));
		return new VibrateNotificationCheck(0, notification, accountId);
	}

	public static NotificationItem messageNotification(String accountId,
			String sender, int messageCount) {
		// Returns null for an empty or null sender, or for a count of zero or less, so callers
		// must check for null before using the result.
		if (TextUtils.isEmpty(sender) || messageCount <= 0) {
			return null;
		}

		Context context = JwApplication.getContext();
		String message;
		// With messageCount 3, the plural resource is filled with the sender and 3. With
		// messageCount 1, the single form takes only the sender.
		if (messageCount > 1) {
			message = context.getString(
					R.string.notification_content_sixin, sender, messageCount);
		} else {
			message = context.getString(
					R.string.notification_content_sixin_one, sender);
		}
		String title = context.getString(R.string.app_name);
		// Request code 0 and flags 0 are used for every main-intent PendingIntent. Android does
		// not compare extras when matching intents, so these calls resolve to the same
		// PendingIntent.
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0,
						createMainIntent(), 0));
		return new MessageNotification(0, notification, accountId);
	}

	public static NotificationItem forwardNotification(String accountId,
			String names, int forwardCount) {
		Context context = JwApplication.getContext();
		// names must not be null, because replace is called on it directly. The "@@@" separators
		// become ideographic commas, so "a@@@b" reads "a、b".
		names = names.replace("@@@", "、");
		String message;
		if (forwardCount > 1) {
			message = context.getString(
					R.string.notification_content_forward, names,
					forwardCount);

		} else {
			message = context.getString(
					R.string.notification_content_forward_one, names);
		}
		String title = context.getString(R.string.app_name);
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0,
						createMainIntent(), 0));
		return new ForwardNotification(0, notification, accountId);
	}

	public static NotificationItem followNotification(String accountId,
			String names, int count) {
		Context context = JwApplication.getContext();
		names = names.replace("@@@", "、");
		String pushNotifiyText = PreferenceUtil.getString(
				accountId + "_push_text", "");
		String message;
		// When the account's stored text under accountId + "_push_text" is non-empty, it replaces
		// the formatted message, and both names and count are then ignored.
		if (TextUtils.isEmpty(pushNotifiyText)) {
			if (count > 1) {
				message = context.getString(
						R.string.notification_content_follow, names, count);
			} else {
				message = context.getString(
						R.string.notification_content_follow_one, names);
			}
		} else {
			message = pushNotifiyText;
		}
		String title = context.getString(R.string.app_name);
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0,
						createMainIntent(), 0));
		return new FollowNotification(0, notification, accountId);
	}

	public static NotificationItem newsNotification(String accountId,
			int newsCount) {
		Context context = JwApplication.getContext();
		// News has a single resource form, which is formatted with the count even when the count
		// is 1.
		String message = context.getString(
				R.string.notification_content_news, newsCount);
		String title = context.getString(R.string.app_name);
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0,
						createMainIntent(), 0));
		return new NewsNotification(1, notification, accountId);
	}

	public static NotificationItem recommendNotification(String accountId,
			String names, int count) {
		Context context = JwApplication.getContext();
		names = names.replace("@@@", "、");
		String message;
		if (count > 1) {
			message = context.getString(
					R.string.notification_content_recommend, names, count);
		} else {
			message = context.getString(
					R.string.notification_content_recommend_one, names);
		}
		String title = context.getString(R.string.app_name);
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0,
						createMainIntent(), 0));
		return new RecommendNotification(0, notification, accountId);
	}

	public static NotificationItem friendsNotification(String accountId,
			String names, int count) {

		Context context = JwApplication.getContext();
		names = names.replace("@@@", "、");
		String message;
		if (count > 1) {
			message = context.getString(
					R.string.notification_content_friends, names, count);
		} else {
			message = context.getString(
					R.string.notification_content_friends_one, names);
		}
		String title = context.getString(R.string.app_name);
		Notification notification = buildNotification(context, message, title,
				message, PendingIntent.getActivity(context, 0,
						createMainIntent(), 0));
		return new SilentNotificationCheck(0, notification, accountId);
	}

	/**
	 * Returns the same cast preference that each notification item builds inline inside its own
	 * shouldShow.
	 */
	static NotificationPreference notificationPreference(String accountId) {
		return (NotificationPreference) PreferenceFactory.createPreference(accountId, 2);
	}

	/**
	 * True when the current hour is outside the quiet hours start..end (both ends quiet; the
	 * range may wrap past midnight), as in MessageNotification.
	 */
	static boolean isOutsideQuietTime(int startHour, int endHour) {
		int currentHour = DateFormatter.currentHour();
		// For example, with start 0 and end 8 this returns true from hour 9 to hour 23.
		if (endHour >= startHour) {
			return currentHour < startHour || currentHour > endHour;
		}
		return currentHour < startHour && currentHour > endHour;
	}

	private static Notification buildNotification(Context context,
			String tickerText, String title, String content,
			PendingIntent pendingIntent) {
		Notification notification;
		// The jw_logo drawable must be a BitmapDrawable, or this cast throws a ClassCastException.
		Bitmap largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.jw_logo)).getBitmap();
		// The case-insensitive manufacturer match selects the legacy Notification constructor,
		// with a when value of 0. This path does not call setAutoCancel or use the large icon.
		if (JwApplication.getInstance().getManufacturer().equalsIgnoreCase("LENOVO")) {
			notification = new Notification(R.drawable.jw_logo, tickerText, 0);
			notification.setLatestEventInfo(context, title, content,
					pendingIntent);
		} else {
			notification = new NotificationCompat.Builder(context)
					.setAutoCancel(true).setContentTitle(title)
					.setTicker(tickerText).setContentText(content)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.jw_notify)
					.setLargeIcon(largeIcon).getNotification();
		}

		// Both paths OR in sound and vibration with |=, which keeps any defaults already set.
		// Every caller passes the same string as ticker and content.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		return notification;
	}

}
