package com.pellezo.mobile.db;

import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.model.entity.MessageItem;

/**
 * Reads the stored message notices (the provider's message table, one row per user and type).
 */
public final class MessageDb {

	private MessageDb() {
	}

	public static Cursor query(Context context, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return context.getContentResolver().query(JwProvider.MESSAGE_URI, projection, selection,
				selectionArgs, sortOrder);
	}

	/**
	 * Builds the notice of the cursor's current row: messageId, type, updateTime and unreadCount.
	 */
	public static MessageItem fromCursor(Context context, Cursor cursor) {
		MessageItem item = new MessageItem();
		item.setId(cursor.getString(cursor.getColumnIndex("messageId")));
		item.setCategory(cursor.getString(cursor.getColumnIndex("type")));
		item.setTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
		item.setCount(cursor.getInt(cursor.getColumnIndex("unreadCount")));
		return item;
	}
}
