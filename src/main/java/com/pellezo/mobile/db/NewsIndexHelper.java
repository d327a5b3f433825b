/*
 * Reports whether a feed news index row exists for a user. It asks the provider for count(0) over
 * rows matching userid and news_index, and treats a null cursor or an empty result as zero.
 */
package com.pellezo.mobile.db;

import android.content.Context;
import android.database.Cursor;

public final class NewsIndexHelper {

    public static final boolean hasNewsIndex(Context context, String userId,
            String newsIndex) {
        final String[] projection = new String[] {
            "count(0)"
        };
        final String selection = "userid = ? and news_index = ?";
        final String[] args = new String[] {
                userId, newsIndex
        };
        int count = 0;

        Cursor cursor = context.getContentResolver().query(
                JwProvider.FEED_NEWS_INDEX_URI, projection, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // count(0) counts every matching row because the constant 0 is never null, so any
                // match gives a positive number.
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        
        return count > 0;
    }

}
