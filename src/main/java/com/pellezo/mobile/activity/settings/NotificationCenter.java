/*
 * Turns events into system notifications, but only while the app is in the background or, for
 * message ids, while the screen is locked. Ids prefixed system_ are looked up in the current
 * user's conversations and mapped by sender type to a notification builder. Ids prefixed chat_
 * become a message notification, and key/value events become feed notifications. Every path ends
 * in showNotification, which drops null or hidden items.
 */
package com.pellezo.mobile.activity.settings;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.data.KeyValue;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.MessageEntity;
import com.pellezo.mobile.util.AppStateUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

public final class NotificationCenter {

	/**
	 * Lazily created singleton. The context given to the first getInstance call is kept for all
	 * later calls and is used for the database query and the NotificationManager.
	 */
	private static NotificationCenter instance;

	private Context context;

	private NotificationCenter(Context context) {
		this.context = context;
	}

	public static synchronized NotificationCenter getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationCenter(context);
		}

		return instance;
	}

	/**
	 * 系统通知
	 *
	 * @param messageIdSring
	 */
	public final void onEventBackgroundThread(String messageIdSring) {
		Logger.debug("NotificationCenter", messageIdSring);

		if (messageIdSring != null && (messageIdSring.startsWith("system_") || messageIdSring.startsWith("chat_"))) {
			Context context = JwApplication.getContext();

			boolean isInBackground = AppStateUtil.isInBackground(context);
			// Either condition is enough: for example, an app in the foreground with the keyguard
			// showing still notifies.
			boolean isLocked = ((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();

			// 仅在后台或锁屏时通知
			if (!isInBackground && !isLocked) {
				return;
			}

			String userId = PreferenceUtil.getString("userID", "0");

			if (messageIdSring.startsWith("system_")) {
				// Seven is the length of "system_", so "system_42" yields the message id "42".
				String messageId = messageIdSring.substring(7);
				// Both values go through sqlEscapeString, which quotes them, so the selection
				// remains a literal equality test whatever the id contains.
				Cursor cursor = ConversationDao.queryConversationCursor(this.context, null,
						"userId=" + DatabaseUtils.sqlEscapeString(userId) + " and messageId="
								+ DatabaseUtils.sqlEscapeString(messageId), null, null);
				MessageEntity message = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						message = ConversationDao.cursorToConversation(this.context, cursor);
					}
					cursor.close();
				}

				if (null == message) {
					return;
				}

				if (MessageType.ATMESSAGE.name().equals(message.getSenderName())) { // At上转载评论信息不显示
					return;
				}

				// The item stays null for RECOMMEND, so that type shows nothing. A sender of any
				// unlisted type falls back to a message notification built from the remark and the
				// unread count of other types.
				NotificationItem item = null;

				if (MessageType.FOLLOW.name().equals(message.getSenderName())) {
					item = PushNotifications.followNotification(userId, message.getTargetId(), message.getStatus());
				} else if (MessageType.COMMENT.name().equals(message.getSenderName())) {
					item = PushNotifications.recommendNotification(userId, message.getTargetId(), message.getStatus());
				} else if (MessageType.REPOST.name().equals(message.getSenderName())) {
					item = PushNotifications.forwardNotification(userId, message.getTargetId(), message.getStatus());
				} else if (MessageType.NEWS.name().equals(message.getSenderName())) {
					item = PushNotifications.newsNotification(userId, message.getStatus());
				} else if (MessageType.CONNECTION.name().equals(message.getSenderName())) {
					item = PushNotifications.friendsNotification(userId, message.getTargetId(), message.getStatus());
				} else if (MessageType.RECOMMEND.name().equals(message.getSenderName())) {
					// 组建推荐提示
				} else {
					item = PushNotifications.messageNotification(userId, message.getRemark(),
							ConversationDao.countUnreadOtherTypes(JwApplication.getContext(), userId));
				}

				showNotification(item);
			} else {
				// Five is the length of "chat_". The rest of the id is passed in the same position
				// as the remark in the system_ branch.
				showNotification(PushNotifications.messageNotification(userId, messageIdSring.substring(5),
						ConversationDao.countUnreadOtherTypes(JwApplication.getContext(), userId)));
			}
		}
	}

	/**
	 * 提醒通知
	 *
	 * @param keyValue
	 */
	public final void onEventBackgroundThread(KeyValue keyValue) {
		if (keyValue != null) {
			// A feed reminder needs a non-empty key and the app in the background; unlike the
			// string events, a locked screen alone is not enough.
			if (TextUtils.isEmpty(keyValue.getKey()) == false && AppStateUtil.isInBackground(JwApplication.getContext())) {
				NotificationItem item = PushNotifications.feedNotification(PreferenceUtil.getString("userID", "0"),
						keyValue.getKey(), keyValue.getValue());
				showNotification(item);
			}
		}
	}

	private void showNotification(NotificationItem item) {
		if (null != item && item.shouldShow()) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancelling and then re-posting under the same id leaves a single notification for
			// each id.
			manager.cancel(item.getId());
			manager.notify(item.getId(), item.getNotification());
		}
	}
}
