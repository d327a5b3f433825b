/*
 * Works on the friends table behind JwProvider.CONTENT_URI_FRIENDS. appendFriends turns rows into
 * ConnectionEntry objects, the update methods change rows through updateRows, and
 * insertMessagesIfAbsent adds message rows that are not already stored under the same userId and
 * messageId. Every query goes through queryFriends, which passes no sort order, so rows come in
 * the provider's default order.
 */
package com.pellezo.mobile.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.pellezo.mobile.model.entity.ConnectionEntry;

import java.util.ArrayList;

public final class SocialDao {
	/**
	 * Reads every row matching the selection and appends it to outList.
	 * The projection and selection arguments are ignored.
	 */
	public static ArrayList<ConnectionEntry> appendFriends(Context context,
			String[] projection, String selection, String[] selectionArgs,
			ArrayList<ConnectionEntry> outList) {
		// A null projection returns all columns, and the reads below take them by position, so
		// they depend on the table's column order: for example, column 3 is read as the name, 4 as
		// the head URL and 9 as the message id.
		Cursor cursor = queryFriends(context, null, selection, null, null);
		if (cursor == null || outList == null) {
			return outList;
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ConnectionEntry u = new ConnectionEntry();
			u.setId(cursor.getString(0));
			u.setUserId(cursor.getString(1));
			u.setTargetId(cursor.getString(2));
			u.setHeadUrl(cursor.getString(4));
			u.setMessageId(cursor.getString(9));
			u.setUserName(cursor.getString(3));
			u.setTitle(cursor.getString(5));
			u.setCompany(cursor.getString(6));
			u.setFollowType(cursor.getInt(7));
			u.setChannel(cursor.getString(8));
			u.setDepartment(cursor.getString(10));
			u.setVipFlag(cursor.getInt(11));
			// Every entry read from the table is marked as not pending.
			u.setPending(false);
			outList.add(u);
			cursor.moveToNext();
		}
		cursor.close();
		return outList;
	}

	private static Cursor queryFriends(Context context, String[] projection,
                                       String selection, String[] selectionArgs, String sortOrder) {
		return context.getContentResolver().query(JwProvider.CONTENT_URI_FRIENDS,
				projection, selection, selectionArgs, null);
	}

	public static int updateFollowType(Context context, String userId,
                                       String toFollowUserId, int followType) {
		// Both ids are quoted literals, so user 7 and target 9 give the selection userId='7' and
		// targetId='9'.
		String selection = "userId" + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(userId))
				+ " and " + "targetId" + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(toFollowUserId));
		ContentValues values = new ContentValues();
		values.put("followType", Integer.valueOf(followType));
		// Returns the number of rows the provider changed, which is 0 when no row has that user
		// and target pair.
		return updateRows(context, values, selection, null);
	}

	public static int updateFollow(Context context, ContentValues values,
                                    String where, String[] whereArgs) {
		return updateRows(context, values, where, whereArgs);
	}

	private static int updateRows(Context context, ContentValues values,
                                  String where, String[] whereArgs) {
		return context.getContentResolver().update(JwProvider.CONTENT_URI_FRIENDS,
				values, where, whereArgs);
	}

	public static void insertMessagesIfAbsent(Context context, String userId,
                                              ContentValues[] messageValues) {
		// Each message costs one lookup query before its insert. A missing messageId becomes the
		// text "null" through String.valueOf and is matched as that literal.
		for (ContentValues cv : messageValues) {
			boolean exists = false;
			String selection = "userId" + "="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(userId))
					+ " and "
					+ "messageId" + "="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(cv.getAsString("messageId")));
			Cursor c = queryFriends(context, null, selection, null, null);
			if (c != null) {
				exists = c.getCount() > 0;
				c.close();
			}
			if (!exists) {
				Uri uri = context.getContentResolver().insert(
						JwProvider.CONTENT_URI_FRIENDS, cv);
				// parseId reads the new row id from the returned URI, and its value is discarded.
				ContentUris.parseId(uri);
			}
		}
	}

}
