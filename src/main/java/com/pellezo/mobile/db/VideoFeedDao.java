/*
 * Saves locally created video posts in the provider at LOCAL_VIDEO_FEED_URI and reads them back as
 * Feed objects of type 18 that carry a VideoEntity. Inserts copy the video's id, user, status,
 * time, text, geo string and picture URL into one row. getVideoFeeds maps each of a user's rows
 * through cursorToFeeds, which also fills in the version from the app's mobileVer string resource.
 * Rows are deleted by user and video id.
 */
package com.pellezo.mobile.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedFactory;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class VideoFeedDao {

    // 删除对象
    public static int deleteVideoFeed(Context context, String userId, String videoId) {
        String where = "userid = ? and videoid = ?";
        String[] whereArgs = {
                userId, videoId
        };
        // Returns the number of deleted rows, which is 0 when that user has no such video.
        return context.getContentResolver().delete(JwProvider.LOCAL_VIDEO_FEED_URI, where,
                whereArgs);
    }

    // 插入一条video
    public static long insert(Context context, VideoEntity videoEntity) {
        // Delegates to insertVideoFeed, so both names return the same row id, or -1.
        return insertVideoFeed(context, videoEntity);
    }

    public static long insertVideoFeed(Context context, VideoEntity videoEntity) {
        final ContentValues initialValues = new ContentValues();

        // With a null entity the values stay empty and an empty row insert is still attempted. A
        // missing geo is stored as "" rather than null.
        if (null != videoEntity) {
            initialValues.put("videoid", videoEntity.getVideoId());
            initialValues.put("userid", videoEntity.getUserId());
            initialValues.put("video_status", videoEntity.getVideoStatus());
            initialValues.put("time", videoEntity.getTime());
            initialValues.put("content", videoEntity.getText());
            initialValues.put("geo", videoEntity.getGeo() == null ? "" : videoEntity
                    .getGeo().getGeoString());
            initialValues.put("pic", videoEntity.getPicUrl());
        }

        return insertValues(context, initialValues);
    }

    private static long insertValues(Context context, ContentValues initialValues) {
        // Stays -1 when insert or ContentUris.parseId throws, including when the returned URI is
        // null; the error is only printed.
        long rowId = -1;
        try {
            final Uri retUri = context.getContentResolver().insert(
                    JwProvider.LOCAL_VIDEO_FEED_URI, initialValues);
            rowId = ContentUris.parseId(retUri);
            Logger.debug("test", "insert id= " + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;

    }

    // 取得当前用户的所有的对象
    public static List<Feed> getVideoFeeds(Context context, String userId) {
        String where = "userid = ?";
        String[] whereArgs = {
            userId
        };
        final Cursor cursor = context.getContentResolver().query(
                JwProvider.LOCAL_VIDEO_FEED_URI,
                null, where, whereArgs, null);

        // cursorToFeeds closes the cursor, so the caller receives only the list.
        return cursorToFeeds(cursor);
    }

    private static List<Feed> cursorToFeeds(Cursor cursor) {
        // A null cursor gives an empty list. Otherwise there is one feed per row, in the
        // provider's order, since no sort order is passed.
        List<Feed> feeds = new ArrayList<Feed>();
        if (null != cursor) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Feed myFeed = null;
                if (null != cursor) {
                    // The same code 18 goes to the factory and to setType, so the created object
                    // and its stored type agree.
                    myFeed = FeedFactory.createFeed(18);
                    myFeed.setUserId(cursor.getString(cursor
                            .getColumnIndex("userid")));
                    myFeed.setFeedId(cursor.getString(cursor
                            .getColumnIndex("videoid")));
                    myFeed.setType(18);

                    VideoEntity videoEntity = new VideoEntity();

                    videoEntity.setTime(cursor.getLong(cursor
                            .getColumnIndex("time")));
                    videoEntity.setDuration(cursor.getInt(cursor
                            .getColumnIndex("video_status")));
                    // The version comes from the application's string resource at read time, not
                    // from the stored row.
                    videoEntity.setVersion(JwApplication.getInstance().getString(R.string.mobileVer));
                    videoEntity.setText(cursor.getString(cursor
                            .getColumnIndex("content")));
                    String geoStr = cursor.getString(cursor
                            .getColumnIndex("geo"));
                    // The stored geo text is handed to FeedGeo as is; a video saved without geo
                    // gives it an empty string.
                    FeedEntity.FeedGeo myFeedGeo = new FeedEntity.FeedGeo(geoStr);
                    videoEntity.setGeo(myFeedGeo);

                    FeedEntity.FeedImage myFeedImage = new FeedEntity.FeedImage();
                    myFeedImage.setUrl(cursor.getString(cursor
                            .getColumnIndex("pic")));
                    videoEntity.setImage(myFeedImage);

                    myFeed.setEntity(videoEntity);
                }
                feeds.add(myFeed);
                cursor.moveToNext();
            }
            // The cursor is closed only after the last row has been mapped.
            cursor.close();
        }

        return feeds;
    }

}
