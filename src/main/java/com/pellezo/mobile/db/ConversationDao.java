/*
 * Reads, updates and deletes conversation rows through the app's content provider and turns cursor
 * rows into MessageEntity objects by fixed column position. Queries go to the chat session URI,
 * while updates, deletes, the existence checks and the bulk upsert go to the message URI.
 * bulkUpsertConversations looks for an existing row matching userId and type, plus the resource
 * keys for comment or repost types. It then updates or inserts depending on unread count, user
 * names and type, and finally hands feed messages to SocialDao. The two stride overloads assemble
 * the upsert's where clauses as literal SQL text.
 */
package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.pellezo.mobile.R;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.MessageEntity;

import java.util.ArrayList;

public final class ConversationDao {

    /**
     * Appends one entity per cursor row to the caller's list without clearing it, and returns that
     * same list. When list is null, the cursor is still opened and closed and null is returned.
     * The finally block closes the cursor even if mapping a row throws.
     */
    public static ArrayList<MessageEntity> queryConversations(Context cnx,
            String[] projections, String selection,
            String[] selectionArgs, String sortOrder, ArrayList<MessageEntity> list) {
        Cursor cursor = queryConversationCursor(cnx, projections, selection, selectionArgs,
                sortOrder);
        if (null != cursor) {
            try {
                if (null != list) {
                    // On an empty cursor, moveToFirst leaves the position after the last row, so
                    // the loop body never runs.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        final MessageEntity event = cursorToConversation(cnx, cursor);
                        list.add(event);
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the raw cursor, which the caller must close; the resolver may return null, and every
     * caller here checks for it.
     */
    public static Cursor queryConversationCursor(Context cnx, String[] projections,
            String selection,
            String[] selectionArgs, String sortOrder) {
        return cnx.getContentResolver().query(
                JwProvider.CHAT_SESSION_URI, projections,
                selection, selectionArgs, sortOrder);
    }

    /**
     * Writes through the message URI, while the query methods read the chat session URI; returns
     * the provider's count of changed rows.
     */
    public static int updateConversations(Context cnx, ContentValues values, String whereClause,
            String[] whereArgs) {
        return cnx.getContentResolver().update(JwProvider.MESSAGE_URI, values, whereClause, whereArgs);
    }
    
    public static int deleteConversations(Context cnx, String whereClause, String[] whereArgs) {
        return cnx.getContentResolver().delete(JwProvider.MESSAGE_URI, whereClause, whereArgs);
    }

    /**
     * Columns are read by position 0 to 15, so the cursor's projection must list the fields in
     * exactly this order. Column 12 becomes the mark unless the sender name fails
     * MessageEntity.isValidType and equals AUDIO, IMAGE or LOCATION. In that case the mark is the
     * matching localized string instead.
     */
    public static final MessageEntity cursorToConversation(Context cnx, Cursor cursor) {
        final MessageEntity entity = new MessageEntity();
        entity.setMessageId(cursor.getString(0));
        entity.setMessageType(cursor.getString(1));
        entity.setSender(cursor.getString(2));
        entity.setSenderName(cursor.getString(3));
        entity.setContent(cursor.getString(4));
        entity.setStatus(cursor.getInt(5));
        entity.setDirection(cursor.getInt(6));
        entity.setTargetId(cursor.getString(7));
        entity.setTimestamp(cursor.getString(8));
        entity.setMediaType(cursor.getInt(9));
        entity.setAvatar(cursor.getString(10));
        entity.setGroupId(cursor.getString(11));
        String senderName = entity.getSenderName();
        String mark = cursor.getString(12);
        // For example, a sender name of "IMAGE" that isValidType rejects gets
        // R.string.content_picture as its mark instead of the stored column 12 value. Any other
        // rejected name keeps the stored value.
        if (!MessageEntity.isValidType(senderName)) {
            if (MessageType.AUDIO.name().equals(senderName)) {
                mark = cnx.getString(R.string.content_audio);
            } else if (MessageType.IMAGE.name().equals(senderName)) {
                mark = cnx.getString(R.string.content_picture);
            } else if (MessageType.LOCATION.name().equals(senderName)) {
                mark = cnx.getString(R.string.content_location);
            }
        }
        entity.setMark(mark);
        entity.setRemark(cursor.getString(13));
        entity.setSource(cursor.getString(14));
        entity.setSequence(cursor.getInt(15));
        return entity;

    }

    /**
     * Asks only for this user's rows with unreadCount above zero and treats any returned row as
     * unread. A null cursor yields false.
     */
    public static boolean hasUnreadConversations(Context cnx, String userId) {
        final String selection = "userId"
                + "=? and "
                + "unreadCount" + ">0";
        final Cursor cursor = queryConversationCursor(cnx,
                new String[] {"unreadCount"},
                selection, new String[] {userId}, null);
        boolean hasUnread = false;
        if (null != cursor) {
            hasUnread = cursor.getCount() > 0;
            cursor.close();
        }
        return hasUnread;
    }

    /**
     * 批量更新或插入 消息数据
     */
    public static synchronized void bulkUpsertConversations(Context cnx, String ownerId,
            ContentValues[] events, ContentValues[] feedMessages) {

        // Because the method is static synchronized, concurrent calls through it run one at a
        // time, so a row's existence check and its write are not interleaved with another call's.
        // A null or empty events array skips straight to the feed messages.
        if (null != events && events.length > 0) {
            for (ContentValues item : events) {
                // Every item must carry unreadCount: getAsInteger returns null when the key is
                // absent, and unboxing that into int throws.
                int unreadCount = item.getAsInteger("unreadCount");
                final String type = item.getAsString("type");
                // The match key is userId plus type. Comment and repost rows also match on
                // resourceId and resourceType, so one user can hold several rows of such a type.
                // Example: owner "u1", type "COMMENT", resourceId "r9", resourceType 2 gives
                // userId='u1' and type='COMMENT' and resourceId='r9' and resourceType=2.
                String selection = stride(null, "userId", ownerId);
                selection = stride(selection, "type",
                        type);
                if (MessageEntity.isCommentOrRepost(type)) {
                    selection = stride(selection, "resourceId",
                            item.getAsString("resourceId"));
                    selection = stride(selection, "resourceType",
                            item.getAsInteger("resourceType"));
                }
                // Only the row count of this query is used, so the null projection has no effect
                // on the result.
                Cursor cursor = cnx.getContentResolver().query(JwProvider.MESSAGE_URI, null,
                        selection, null, null);
                boolean exist = false;
                if (null != cursor) {
                    exist = cursor.getCount() > 0;
                    cursor.close();
                }

                if (exist) {
                    // Rebuilds the same clause as the existence check, so the update touches
                    // exactly the rows just counted.
                    String whereColumnsIn = stride(null, "userId",
                            ownerId);
                    whereColumnsIn = stride(whereColumnsIn,
                            "type", type);
                    if (MessageEntity.isCommentOrRepost(type)) {
                        whereColumnsIn = stride(whereColumnsIn,
                                "resourceId",
                                item.getAsString("resourceId"));
                        whereColumnsIn = stride(whereColumnsIn,
                                "resourceType",
                                item.getAsInteger("resourceType"));
                    }

                    // An existing row is overwritten only when the item carries non-empty
                    // userNames or is a NEWS row; otherwise it stays as stored.
                    if (!TextUtils.isEmpty(
                            item.getAsString("userNames"))
                            || MessageType.NEWS.name().equals(type)) {
                        cnx.getContentResolver().update(JwProvider.MESSAGE_URI, item,
                                whereColumnsIn,
                                null);
                    }

                } else if ((unreadCount > 0 || MessageType.CONNECTION.name().equals(type))
                        && !TextUtils
                                .isEmpty(item.getAsString("userNames"))) {
                    // do insert
                    cnx.getContentResolver().insert(JwProvider.MESSAGE_URI, item);

                } else if (MessageType.NEWS.name().equals(type)) {
                    // A new row is inserted when it has unreadCount above zero or is CONNECTION,
                    // and it also has userNames. Failing that, a new NEWS row is still inserted.
                    // Any other new row is skipped.
                    cnx.getContentResolver().insert(JwProvider.MESSAGE_URI, item);

                }
            }
        }

        // Feed messages are written after all event rows, still inside the synchronized method,
        // and only when the array is non-empty.
        if (null != feedMessages && feedMessages.length > 0) {
            SocialDao.insertMessagesIfAbsent(cnx, ownerId,
                    feedMessages);
        }

    }

    /**
     * Appends an unquoted column=value term joined by " and ", and a null src starts a new clause.
     * Example: stride("userId='u1'", "resourceType", 2) gives userId='u1' and resourceType=2. The
     * Integer from getAsInteger is unboxed at the call, so a missing value throws there.
     */
    private static String stride(String src, String columnName, int value) {
        String dest = src;
        if (null == dest) {
            dest = columnName + "=" + value;
        } else {
            dest += " and " + columnName + "=" + value;
        }
        return dest;
    }

    /**
     * Quotes the value with DatabaseUtils.sqlEscapeString, which wraps it in single quotes and
     * doubles any embedded quote, so o'k becomes 'o''k'. A null value passes through
     * String.valueOf first and becomes the quoted text 'null'.
     */
    private static String stride(String src, String columnName, String value) {
        String dest = src;
        if (null == dest) {
            dest = columnName + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
        } else {
            dest += " and " + columnName + "="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(value));
        }
        return dest;
    }

    /**
     * Returns the messageId of the first CONNECTION row for the user. It returns "0" when the
     * cursor is null, no row exists, or the stored id is null.
     */
    public static String getConnectionMessageId(Context cnx, String currentUser) {
        String[] projection = {"messageId"};
        String selection = "userId=? and type=?";
        String[] selectionArgs = {currentUser, MessageType.CONNECTION.name()};

        Cursor cursor = cnx.getContentResolver().query(JwProvider.MESSAGE_URI, projection,
                selection, selectionArgs, null);
        String messageId = "0";
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                messageId = cursor.getString(0);
            }
            cursor.close();
        }
        if (null == messageId) {
            messageId = "0";
        }
        return messageId;
    }

    /**
     * Builds a quoted IN list from the string forms of FOLLOW, REPOST, COMMENT, CONNECTION and
     * NEWS. It then counts the user's chat session rows whose type is outside that list and whose
     * unreadCount is above zero. The result is a number of sessions, not a sum of unread messages,
     * and a null cursor gives 0.
     */
    public static int countUnreadOtherTypes(Context cnx, String currentUser) {
        final StringBuilder sb = new StringBuilder("");
        sb.append("'").append(MessageType.FOLLOW).append("','").append(MessageType.REPOST)
                .append("','")
                .append(MessageType.COMMENT)
                .append("','").append(MessageType.CONNECTION).append("','")
                .append(MessageType.NEWS).append("'");
        final String selection = "userId=?"
                + " and type not in("
                + sb.toString()
                + ") " + "and unreadCount>0";
        final Cursor cursor = cnx.getContentResolver().query(JwProvider.CHAT_SESSION_URI, null,
                selection, new String[] {currentUser}, null);
        int count = 0;
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

}
