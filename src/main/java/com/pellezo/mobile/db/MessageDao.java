package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.ChatMessageColumns;
import com.pellezo.mobile.model.entity.ExtraInfo;
import com.pellezo.mobile.model.entity.MessageStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages (table tb_chatmessage, through JwProvider). Conversations are in ConversationDao.
 */
public final class MessageDao {

    private static final Uri URI = ChatMessageColumns.CONTENT_URI;

    private MessageDao() {
    }

    /** Stores the message and gives it its row id, which is returned (-1 on failure). */
    public static long insert(Context context, ChatMessage message) {
        Uri row = context.getContentResolver().insert(URI, message.toContentValues());
        long id = -1;
        if (row != null) {
            try {
                id = Long.parseLong(row.getLastPathSegment());
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
        message.setId(id);
        return id;
    }

    /** Rewrites the stored row of the message (by its id). */
    public static int update(Context context, ChatMessage message) {
        return context.getContentResolver().update(URI, message.toContentValues(), "_id=?",
                new String[] {String.valueOf(message.getId())});
    }

    public static int updateMessages(Context context, ContentValues values, String where, String[] whereArgs) {
        return context.getContentResolver().update(URI, values, where, whereArgs);
    }

    public static int delete(Context context, String where, String[] whereArgs) {
        return context.getContentResolver().delete(URI, where, whereArgs);
    }

    public static int deleteMessages(Context context, String where, String[] whereArgs) {
        return delete(context, where, whereArgs);
    }

    /** The chat of userId with targetId, newest first. */
    public static List<ChatMessage> queryMessages(Context context, String userId, String targetId) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        Cursor cursor = context.getContentResolver().query(URI, ChatMessageColumns.PROJECTION,
                "userid=? and targetid=?", new String[] {userId, targetId}, "local_time DESC, _id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messages.add(new ChatMessage(cursor));
            }
            cursor.close();
        }
        return messages;
    }

    /** The unread messages from targetId become read. */
    public static int markAsRead(Context context, String userId, String targetId) {
        ContentValues values = new ContentValues();
        values.put("status", MessageStatus.READ.name());
        return updateMessages(context, values, "userid=? and targetid=? and status=?",
                new String[] {userId, targetId, MessageStatus.UNREAD.name()});
    }

    /** Marks the given rows as failed sends. */
    public static int updateFailedMessages(Context context, List<Long> ids) {
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("status", MessageStatus.SEND_FAIL.name());
        for (Long id : ids) {
            count += updateMessages(context, values, "_id=?", new String[] {String.valueOf(id)});
        }
        return count;
    }

    /** Stores the company and title text of targetId on its messages. */
    public static int updateRemark(Context context, String userId, String targetId, String remark) {
        ContentValues values = new ContentValues();
        values.put("remark", remark);
        return updateMessages(context, values, "userid=? and targetid=?", new String[] {userId, targetId});
    }

    /** Stored single-chat messages from targetId with this sequence. */
    public static int countMessages(Context context, String userId, String targetId, String sequence) {
        return count(context, "userid=? and targetid=? and sequence=? and (groupid is null or groupid='')",
                new String[] {userId, targetId, sequence});
    }

    /** Stored messages of groupId with this sequence. */
    public static int countGroupMessages(Context context, String userId, String groupId, String sequence) {
        return count(context, "userid=? and groupid=? and sequence=?", new String[] {userId, groupId, sequence});
    }

    private static int count(Context context, String where, String[] whereArgs) {
        Cursor cursor = context.getContentResolver().query(URI, new String[] {"_id"}, where, whereArgs, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The highest sequence stored for the group, 0 when none. */
    public static int getGroupLastSequence(Context context, String userId, String groupId) {
        Cursor cursor = context.getContentResolver().query(URI, new String[] {"sequence"},
                "userid=? and groupid=?", new String[] {userId, groupId}, "sequence DESC");
        int sequence = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sequence = cursor.getInt(0);
            }
            cursor.close();
        }
        return sequence;
    }

    /** The content of the newest message matching the selection, or null. */
    public static String queryText(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(URI, new String[] {"content"}, selection,
                selectionArgs, "local_time DESC, _id DESC");
        String text = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                text = cursor.getString(0);
            }
            cursor.close();
        }
        return text;
    }

    /**
     * The video review notices of the user. The notice's content is JSON with the video id
     * ("vid"), its description ("desc", as the message list reads it) and the review result
     * ("status", 1 passed). Each entry carries the date (name), description (pinyin), result
     * (head), video id (code), time (label), row id (note) and the letter id the server knows it
     * by (extra).
     */
    public static ArrayList<ExtraInfo> getVideoMessages(Context context, String userId) {
        ArrayList<ExtraInfo> videos = new ArrayList<ExtraInfo>();
        Cursor cursor = context.getContentResolver().query(URI, ChatMessageColumns.PROJECTION,
                "userid=? and mediatype=?", new String[] {userId, MessageType.SHIPIN_NOTIFY.name()}, null);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            ChatMessage message = new ChatMessage(cursor);
            ExtraInfo info = new ExtraInfo();
            JSONObject content = null;
            try {
                content = TextUtils.isEmpty(message.getContent()) ? new JSONObject() : new JSONObject(message.getContent());
            } catch (Exception e) {
                content = new JSONObject();
            }
            info.setName(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", message.getTimestamp()).toString());
            info.setPinyin(content.optString("desc", message.getContent()));
            info.setHead(content.optString("status", "0"));
            info.setCode(content.optString("vid"));
            info.setLabel(String.valueOf(message.getTimestamp()));
            info.setNote(String.valueOf(message.getId()));
            info.setExtra(cursor.getString(2));
            videos.add(info);
        }
        cursor.close();
        return videos;
    }
}
