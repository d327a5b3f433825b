/*
 * Column names and content URI for querying chat messages through the app's content provider.
 */
package com.pellezo.mobile.model.entity;

import android.net.Uri;
import android.provider.BaseColumns;

import com.pellezo.mobile.db.JwProvider;

public final class ChatMessageColumns implements BaseColumns {

    public static final Uri CONTENT_URI = JwProvider.CHAT_MESSAGE_URI;

    /**
     * The array order sets cursor indexes when it is passed as a query projection: index 0 is _id
     * and index 19 is is_vip.
     */
    public static final String[] PROJECTION = {"_id", "userid", "ref_id",
            "targetid", "type", "mediatype", "content", "timestamp",
            "sequence", "status", "media_cache", "audio_time", "name", "avatar", "groupid",
            "source", "mark_type", "local_time", "remark", "is_vip"};

}
