package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

/**
 * Writes of company topic news: the refer users of a cached news row and the news count of the
 * topic's feed.
 */
public final class FeedDbHelper {

    private FeedDbHelper() {
    }

    /** Puts the refer users (see NewsEntity.getExtras) into a row's values when there are any. */
    public static void putExtras(ContentValues values, String referUsers) {
        if (!TextUtils.isEmpty(referUsers)) {
            values.put("refer_users", referUsers);
        }
    }

    /** Stores the number of news of a topic on the topic's own feed row. */
    public static int updateTopicNewsCount(Context context, String userId, String feedId, int count) {
        ContentValues values = new ContentValues();
        values.put("fw_trans_num", count);
        return context.getContentResolver().update(JwProvider.FEED_URI, values,
                "userid = ? and feedid = ?", new String[] { userId, feedId });
    }
}
