/*
 * Caches feed items for a user within one topic in the provider's topic-news table and rebuilds
 * them as Feed objects. queryFeeds turns each row into a Feed plus an entity chosen by the row's
 * type through FeedFactory, and FeedDao.readNewsEntity fills the remaining news fields. The update
 * methods change the like and unlike state of one feed for one user, and deleteFeeds drops a
 * user's whole topic cache; each returns the provider's affected-row count.
 */
package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedFactory;
import com.pellezo.mobile.model.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public final class TopicNewsDao
{
  /**
   * Shared by the two update methods; returns the number of rows the provider changed.
   */
  private static int updateFeed(Context context, ContentValues values, String selection, String[] selectionArgs)
  {
    return context.getContentResolver().update(JwProvider.TOPIC_NEWS_URI, values, selection, selectionArgs);
  }

  /**
   * Returns null when the query gives no cursor and an empty list when no rows match; otherwise
   * one Feed per row, ordered by feedid descending as the provider sorts that column.
   */
  public static List<Feed> queryFeeds(Context context, String userId, String topicId)
  {
    ArrayList feeds = null;
    String[] selectionArgs = new String[2];
    selectionArgs[0] = userId;
    selectionArgs[1] = topicId;
    Cursor cursor = context.getContentResolver().query(JwProvider.TOPIC_NEWS_URI, null, "userid = ? AND topicid=?", selectionArgs, "feedid desc");
    if (cursor != null)
    {
      feeds = new ArrayList();
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        Feed feed;
        if (cursor != null)
        {
          int type = cursor.getInt(cursor.getColumnIndex("type"));
          feed = FeedFactory.createFeed(type);
          feed.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
          feed.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
          feed.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
          feed.setType(cursor.getInt(cursor.getColumnIndex("type")));
          feed.setIndexing(cursor.getLong(cursor.getColumnIndex("indexing")));
          FeedEntity entity = FeedFactory.createFeedEntity(type);
          entity.setTargetId(cursor.getString(cursor.getColumnIndex("targetid")));
          entity.setName(cursor.getString(cursor.getColumnIndex("name")));
          entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
          entity.setCompany(cursor.getString(cursor.getColumnIndex("company")));
          entity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
          entity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
          // Flag columns hold integers; only the value 1 reads as true, so 0 or any other value
          // gives false.
          entity.setVip(cursor.getInt(cursor.getColumnIndex("isvip")) == 1);
          entity.setForwardCount(cursor.getInt(cursor.getColumnIndex("fwnum")));
          entity.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentnum")));
          entity.setLikeCount(cursor.getInt(cursor.getColumnIndex("likenum")));
          entity.setLiked(cursor.getInt(cursor.getColumnIndex("islike")) == 1);
          entity.setUnliked(cursor.getInt(cursor.getColumnIndex("isunlike")) == 1);
          entity.setUnlikeCount(cursor.getInt(cursor.getColumnIndex("unlikenum")));
          entity.setTime(cursor.getLong(cursor.getColumnIndex("time")));
          entity.setFromUid(cursor.getString(cursor.getColumnIndex("from_uid")));
          // The entity is cast to NewsEntity, so every type stored here must make createFeedEntity
          // return a NewsEntity, or a ClassCastException is thrown.
          FeedDao.readNewsEntity(cursor, (NewsEntity)entity);
          feed.setEntity(entity);
        }
        else
          feed = null;
        feeds.add(feed);
        cursor.moveToNext();
      }
      cursor.close();
    }
    return feeds;
  }

  /**
   * Returns the number of deleted rows for that user and topic.
   */
  public static int deleteFeeds(Context context, String userId, String topicId)
  {
    String[] selectionArgs = new String[2];
    selectionArgs[0] = userId;
    selectionArgs[1] = topicId;
    return context.getContentResolver().delete(JwProvider.TOPIC_NEWS_URI, "userid=? and topicid=?", selectionArgs);
  }

  /**
   * Writes islike as 1 or 0 and the supplied likeCount for rows matching userId and feedId; the
   * count is stored as given, not recomputed.
   */
  public static int updateLikeState(Context context, String userId, String feedId, boolean liked, int likeCount)
  {
    String[] selectionArgs = new String[2];
    selectionArgs[0] = userId;
    selectionArgs[1] = feedId;
    ContentValues values = new ContentValues();
    values.put("islike", Integer.valueOf(liked ? 1 : 0));
    values.put("likenum", Integer.valueOf(likeCount));
    return 0 + updateFeed(context, values, " userid = ? and feedid = ?", selectionArgs);
  }

  /**
   * Same as updateLikeState, for the isunlike flag and unlikenum count.
   */
  public static int updateUnlikeState(Context context, String userId, String feedId, boolean unliked, int unlikeCount)
  {
    String[] selectionArgs = new String[2];
    selectionArgs[0] = userId;
    selectionArgs[1] = feedId;
    ContentValues values = new ContentValues();
    values.put("isunlike", Integer.valueOf(unliked ? 1 : 0));
    values.put("unlikenum", Integer.valueOf(unlikeCount));
    return 0 + updateFeed(context, values, " userid = ? and feedid = ?", selectionArgs);
  }
}
