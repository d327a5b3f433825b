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
  private static int updateFeed(Context context, ContentValues values, String selection, String[] selectionArgs)
  {
    return context.getContentResolver().update(JwProvider.TOPIC_NEWS_URI, values, selection, selectionArgs);
  }

  /**
   * Returns null when the provider gives no cursor; otherwise a list, possibly empty, ordered by
   * feedid descending.
   */
  public static List<Feed> queryFeeds(Context context, String userId, String topicId)
  {
    ArrayList localArrayList = null;
    String[] arrayOfString = new String[2];
    arrayOfString[0] = userId;
    arrayOfString[1] = topicId;
    Cursor localCursor = context.getContentResolver().query(JwProvider.TOPIC_NEWS_URI, null, "userid = ? AND topicid=?", arrayOfString, "feedid desc");
    if (localCursor != null)
    {
      localArrayList = new ArrayList();
      // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body never
      // runs.
      localCursor.moveToFirst();
      while (!localCursor.isAfterLast())
      {
        Feed localFeed;
        if (localCursor != null)
        {
          int type = localCursor.getInt(localCursor.getColumnIndex("type"));
          // One stored type value picks both the Feed and the FeedEntity class through
          // FeedFactory.
          localFeed = FeedFactory.createFeed(type);
          localFeed.setFeedId(localCursor.getString(localCursor.getColumnIndex("feedid")));
          localFeed.setUserId(localCursor.getString(localCursor.getColumnIndex("userid")));
          localFeed.setFeedId(localCursor.getString(localCursor.getColumnIndex("feedid")));
          localFeed.setType(localCursor.getInt(localCursor.getColumnIndex("type")));
          localFeed.setIndexing(localCursor.getLong(localCursor.getColumnIndex("indexing")));
          FeedEntity localFeedEntity = FeedFactory.createFeedEntity(type);
          localFeedEntity.setTargetId(localCursor.getString(localCursor.getColumnIndex("targetid")));
          localFeedEntity.setName(localCursor.getString(localCursor.getColumnIndex("name")));
          localFeedEntity.setTitle(localCursor.getString(localCursor.getColumnIndex("title")));
          localFeedEntity.setCompany(localCursor.getString(localCursor.getColumnIndex("company")));
          localFeedEntity.setAvatar(localCursor.getString(localCursor.getColumnIndex("avatar")));
          localFeedEntity.setDepartment(localCursor.getString(localCursor.getColumnIndex("department")));
          // Flags are stored as 1 or 0; any other value reads as false.
          localFeedEntity.setVip(localCursor.getInt(localCursor.getColumnIndex("isvip")) == 1);
          localFeedEntity.setForwardCount(localCursor.getInt(localCursor.getColumnIndex("fwnum")));
          localFeedEntity.setCommentCount(localCursor.getInt(localCursor.getColumnIndex("commentnum")));
          localFeedEntity.setLikeCount(localCursor.getInt(localCursor.getColumnIndex("likenum")));
          localFeedEntity.setLiked(localCursor.getInt(localCursor.getColumnIndex("islike")) == 1);
          localFeedEntity.setUnliked(localCursor.getInt(localCursor.getColumnIndex("isunlike")) == 1);
          localFeedEntity.setUnlikeCount(localCursor.getInt(localCursor.getColumnIndex("unlikenum")));
          localFeedEntity.setTime(localCursor.getLong(localCursor.getColumnIndex("time")));
          localFeedEntity.setFromUid(localCursor.getString(localCursor.getColumnIndex("from_uid")));
          // Every stored type must produce a NewsEntity here, or this cast throws
          // ClassCastException and aborts the whole query.
          FeedDao.readNewsEntity(localCursor, (NewsEntity)localFeedEntity);
          localFeed.setEntity(localFeedEntity);
        }
        else
          localFeed = null;
        localArrayList.add(localFeed);
        localCursor.moveToNext();
      }
      localCursor.close();
    }
    return localArrayList;
  }

  /**
   * Drops every cached feed for this user and topic and returns the number of rows removed.
   */
  public static int deleteFeeds(Context context, String userId, String topicId)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = userId;
    arrayOfString[1] = topicId;
    return context.getContentResolver().delete(JwProvider.TOPIC_NEWS_URI, "userid=? and topicid=?", arrayOfString);
  }

  /**
   * Writes liked as 1 or 0 with the count the caller supplies; nothing here recomputes the count.
   * Returns the number of rows updated, which is 0 when the user has no such feed.
   */
  public static int updateLikeState(Context context, String userId, String feedId, boolean liked, int likeCount)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = userId;
    arrayOfString[1] = feedId;
    ContentValues localContentValues = new ContentValues();
    int i = liked ? 1 : 0;
    localContentValues.put("islike", Integer.valueOf(i));
    localContentValues.put("likenum", Integer.valueOf(likeCount));
    return 0 + updateFeed(context, localContentValues, " userid = ? and feedid = ?", arrayOfString);
  }

  /**
   * Writes unliked as 1 or 0 with the count the caller supplies. Returns the number of rows
   * updated, which is 0 when no row matches.
   */
  public static int updateUnlikeState(Context context, String userId, String feedId, boolean unliked, int unlikeCount)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = userId;
    arrayOfString[1] = feedId;
    ContentValues localContentValues = new ContentValues();
    int i = unliked ? 1 : 0;
    localContentValues.put("isunlike", Integer.valueOf(i));
    localContentValues.put("unlikenum", Integer.valueOf(unlikeCount));
    return 0 + updateFeed(context, localContentValues, " userid = ? and feedid = ?", arrayOfString);
  }
}
