/*
 * Converts feed objects to rows of the feed table and back, and reaches the table only through the
 * content resolver at JwProvider.FEED_URI. Writes go through getContentValues, which flattens a
 * Feed and its entity into one row and gives shared columns such as content, link, newstitle,
 * fwword, geo and the image columns a different meaning for each entity kind. Reads go through
 * cursorToFeed, which rebuilds the same kinds from the type column and has to follow that exact
 * layout, so the two methods must change together. Every helper that builds its own selection
 * filters on the userid column, so rows of different users share the table without mixing. The
 * count and flag updates patch rows picked by userid and feedid, and the max helpers return 0 or
 * "0" when nothing matches.
 */
package com.pellezo.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.mobile.model.entity.CompanyNewsEntity;
import com.pellezo.mobile.model.entity.CompanyTopicEntity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedEntity.FeedImage;
import com.pellezo.mobile.model.entity.FeedFactory;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.model.entity.IndustryGroupEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.RecommendEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Feed Database Table Operation.
 */
public final class FeedDao {

    /**
     * Update feed
     * 
     * @param context
     * @param values
     * @param selection
     * @param selectionArgs
     * @return
     */
    private static int updateFeeds(Context context, ContentValues values,
            String selection, String[] selectionArgs) {
        // The selection text and arguments go to the provider unchanged. The result is the
        // provider's count of updated rows, which each update method below returns as its own
        // result.
        return context.getContentResolver().update(JwProvider.FEED_URI, values, selection,
                selectionArgs);
    }

    /**
     * Delete Feeds method.
     * 
     * @param context
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static int deleteFeeds(Context context, String selection,
            String[] selectionArgs) {
        // The caller's selection alone decides which rows are removed. deleteFeed is the narrower
        // form, which always pins both userid and feedid.
        return context.getContentResolver().delete(JwProvider.FEED_URI, selection,
                selectionArgs);
    }

    /**
     * Query feedtable by content provider
     * 
     * @param context
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    public static Cursor queryFeeds(Context context, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // The provider's cursor comes back open. The caller must close it, as queryFirstString and
        // queryFirstLong do. cursorToFeedList does not close it either.
        return context.getContentResolver().query(JwProvider.FEED_URI, projection,
                selection, selectionArgs, sortOrder);
    }

    /**
     * Get the max timestamp of feeds table for the specific user
     * 
     * @param context
     * @param logUserId
     * @param type
     * @param targetId
     * @return
     */
    public static long getMaxTimeByTarget(Context context, String logUserId,
            String type, String targetId) {
        // An aggregate projection yields one row even when no row matches, so the helper below
        // reads a single value. The result is the newest time among the matching rows, or 0 when
        // no cursor or no row comes back.
        final String[] projection = new String[] {
            "max(time)"
        };
        // The type column is fixed to 999 while the caller's type argument is matched against
        // fw_feed_type, so for these rows fw_feed_type acts as a sub-kind. For example, logUserId
        // "u1", type "3" and targetId "t9" become the arguments {"u1", "999", "3", "t9"}.
        final String selection = "userid = ? and type=? AND fw_feed_type=? AND targetid=?";
        final String[] selectionArgs = new String[] {
                logUserId, String.valueOf(999), type, targetId
        };
        return queryFirstLong(context, projection, selection, selectionArgs,
                null, 0);
    }

    /**
     * Get maximum indexing for the specific type.
     * 
     * @param context
     * @param logUserId
     * @param fwFeedType
     * @return
     */
    public static long getMaxIndexingByType(Context context,
            String logUserId, String fwFeedType) {
        String[] projection = new String[] {
            "max(indexing)"
        };
        // This uses the same scheme as getMaxTimeByTarget without the targetid filter: rows of
        // type 999 whose fw_feed_type equals the given value, read for their largest indexing.
        String selection = "userid = ? and type=? AND fw_feed_type=?";
        String[] selectionArgs = new String[] {
                logUserId, String.valueOf(999), fwFeedType
        };
        return queryFirstLong(context, projection, selection, selectionArgs,
                null, 0);
    }

    /**
     * Insert Feed list.
     * 
     * @param context
     * @param feeds
     * @param userId
     * @return
     */
    public static int insertFeeds(Context context, List<Feed> feeds,
            String userId) {
        // A null or empty list returns 0 and never calls the provider.
        if (feeds == null || feeds.size() == 0) {
            return 0;
        }
        int ret = 0;
        int feedCount = feeds.size();
        ContentValues[] valuesArray = new ContentValues[feedCount];
        Feed feed;
        for (int i = 0; i < feedCount; i++) {
            feed = feeds.get(i);
            // Each feed is stamped with the given user before conversion. This changes the
            // caller's Feed objects in place and gives every row the same userid, whatever the
            // feeds carried before.
            feed.setUserId(userId);
            valuesArray[i] = getContentValues(feed);
        }
        // The whole batch goes to the provider in one bulkInsert call. The returned count is
        // whatever the provider reports as inserted.
        ret = context.getContentResolver().bulkInsert(JwProvider.FEED_URI, valuesArray);
        return ret;
    }

    /**
     * Flattens one feed into a single row. The common block writes author data, counters and flags
     * for every kind, and the instanceof chain then places the kind-specific data into shared
     * columns. A null feed yields an empty ContentValues, which the provider receives as a row
     * with no values.
     */
    private static ContentValues getContentValues(Feed feed) {
        ContentValues values = new ContentValues();
        if (feed != null) {
            values.put("feedid", feed.getFeedId());
            values.put("userid", feed.getUserId());
            values.put("indexing", feed.getIndexing());
            values.put("type", feed.getType());
            FeedEntity entity = feed.getEntity();
            values.put("targetid", entity.getTargetId());
            values.put("avatar", entity.getAvatar());
            values.put("name", entity.getName());
            values.put("title", entity.getTitle());
            values.put("company", entity.getCompany());
            values.put("department", entity.getDepartment());
            values.put("industry_name", entity.getIndustryName());
            // The three flags go in as booleans. When reading them back, cursorToFeed treats only
            // a stored 1 as true.
            values.put("isvip", entity.isVip());
            values.put("time", entity.getTime());
            values.put("from_uid", entity.getFromUid());
            values.put("fwnum", entity.getFwNum());
            values.put("commentnum", entity.getCommentNum());
            values.put("likenum", entity.getLikeNum());
            values.put("unlikenum", entity.getUnlikeNum());
            values.put("islike", entity.isLike());
            values.put("isunlike", entity.isUnlike());
            values.put("redirect", entity.getRedirect());
            // Video is tested before image, and image before text. A VideoEntity is an ImageEntity
            // and an ImageEntity is a TextEntity, as readImageEntity and its call sites in
            // cursorToFeed require. Any other order would drop the video link or the picture
            // columns.
            if (entity instanceof VideoEntity) {
                values.put("content", ((ImageEntity) entity).getText());
                if (((TextEntity) entity).getGeo() != null) {
                    values.put("geo", ((TextEntity) entity).getGeo()
                            .toDbString());
                }
                putImageValues(values, ((ImageEntity) entity).getImage());
                // The video address goes into the shared link column, which cursorToFeed reads
                // back through setVideoUrl.
                values.put("link",
                        ((VideoEntity) entity).getVideoUrl());
            } else if (entity instanceof ImageEntity) {
                values.put("content", ((ImageEntity) entity).getText());
                if (((TextEntity) entity).getGeo() != null) {
                    values.put("geo", ((TextEntity) entity).getGeo()
                            .toDbString());
                }
                putImageValues(values, ((ImageEntity) entity).getImage());
            } else if (entity instanceof LinkEntity) {
                // A link keeps its own text in fwword, its title in newstitle, its summary in
                // content and its cover in the image columns. These are the columns readLinkEntity
                // reads.
                values.put("fwword", ((LinkEntity) entity).getText());
                values.put("newstitle",
                        ((LinkEntity) entity).getTitle());
                values.put("content", ((LinkEntity) entity).getSummary());
                values.put("link", ((LinkEntity) entity).getUrl());
                putImageValues(values, ((LinkEntity) entity).getCover());
            } else if (entity instanceof TextEntity) {
                values.put("content", ((TextEntity) entity).getText());
                FeedEntity.FeedGeo geo = ((TextEntity) entity).getGeo();
                // Unlike the image and video branches, a plain text entry writes geo only when the
                // place has a non-empty name. A geo without a name leaves the column unset.
                if (geo != null && !TextUtils.isEmpty(geo.getName())) {
                    values.put("geo", ((TextEntity) entity).getGeo()
                            .toDbString());
                }
            } else if (entity instanceof NewsEntity) {
                // News data reuses the newstitle, content, link, news_time and news_hosts columns.
                // The news image goes into the same image columns that pictures use.
                values.put("newstitle",
                        ((NewsEntity) entity).getNewsTitle());
                values.put("content", ((NewsEntity) entity).getNewsDesc());
                values.put("newsid", ((NewsEntity) entity).getNewsId());
                values.put("link",
                        ((NewsEntity) entity).getNewsUrl());
                values.put("news_time",
                        ((NewsEntity) entity).getNewsTime());
                values.put("news_hosts",
                        ((NewsEntity) entity).getNewsHost());
                putImageValues(values, ((NewsEntity) entity).getNewsImage());
                // A topic also stores its forwarding user in fwuid and fwname. It overwrites the
                // fwnum value already written from the common counters with its own forward count.
                if (entity instanceof CompanyTopicEntity) {
                    values.put(
                            "fwuid",
                            ((CompanyTopicEntity) entity).getForwardUserId());
                    values.put("fwname",
                            ((CompanyTopicEntity) entity).getForwardUserName());
                    values.put("fwnum",
                            ((CompanyTopicEntity) entity).getForwardCount());
                    // The topic's news count (see FeedDbHelper.updateTopicNewsCount).
                    values.put("fw_trans_num", ((CompanyTopicEntity) entity).getTopicViews());
                }
            } else if (entity instanceof IndustryGroupEntity) {
                // An industry group has no columns of its own. Its name goes into content, its
                // count into fw_feed_type and its timestamp into news_time, and cursorToFeed reads
                // them back from those same columns.
                values.put("content", ((IndustryGroupEntity) entity)
                        .getName());
                values.put("fw_feed_type", ((IndustryGroupEntity) entity)
                        .getCount());
                values.put("news_time", ((IndustryGroupEntity) entity)
                        .getTimestamp());
            } else if (entity instanceof RecommendEntity) {
                // A recommendation stores only its reason, in content. On reading, content becomes
                // a user list only when it looks like a JSON array of objects.
                values.put("content", ((RecommendEntity) entity)
                        .getReason());
            } else if (entity instanceof ForwardEntity) {
                // A forward keeps its own text in content. It describes the original feed through
                // the fw-prefixed columns plus the shared media columns. The original's type goes
                // into fw_feed_type so that cursorToFeed can rebuild the original through
                // FeedFactory.
                values.put("content", ((ForwardEntity) entity)
                        .getForwardText());
                Feed originalFeed = ((ForwardEntity) entity).getOriginalFeed();
                // Without an original feed, only the forward text and the common fields are
                // stored, and every fw column stays unset.
                if (originalFeed != null) {
                    values.put("fwfid", originalFeed.getFeedId());
                    values.put("fw_feed_type", originalFeed.getType());
                    FeedEntity originalEntity = originalFeed.getEntity();
                    values.put("fwuid", originalEntity.getTargetId());
                    values.put("fwname", originalEntity.getName());
                    values.put("fwavatar", originalEntity.getAvatar());
                    values.put("fwposition", originalEntity.getTitle());
                    values.put("fwcompany", originalEntity.getCompany());
                    values.put("fw_department", originalEntity.getDepartment());
                    values.put("fw_department", originalEntity.getIndustryName());
                    values.put("fw_isvip", originalEntity.isVip());
                    values.put("fwtime", originalEntity.getTime());
                    values.put("fw_trans_num", originalEntity.getFwNum());
                    values.put("fw_comment_num", originalEntity.getCommentNum());
                    values.put("fw_like_num", originalEntity.getLikeNum());
                    values.put("fw_unlike_num", originalEntity.getUnlikeNum());
                    values.put("fw_is_like", originalEntity.isLike());
                    values.put("fw_is_unlike", originalEntity.isUnlike());
                    values.put("fw_source", originalEntity.getFromUid());

                    // Put media info according to the type of entity.
                    if (originalEntity instanceof VideoEntity) {
                        values.put("fwword",
                                ((TextEntity) originalEntity).getText());
                        FeedEntity.FeedGeo geo = ((TextEntity) originalEntity)
                                .getGeo();
                        if (geo != null) {
                            values.put("geo", geo.toDbString());
                        }
                        putImageValues(values, ((ImageEntity) originalEntity).getImage());
                        values.put("link",
                                ((VideoEntity) originalEntity).getVideoUrl());
                    } else if (originalEntity instanceof ImageEntity) {
                        values.put("fwword",
                                ((TextEntity) originalEntity).getText());
                        FeedEntity.FeedGeo geo = ((TextEntity) originalEntity)
                                .getGeo();
                        if (geo != null) {
                            values.put("geo", geo.toDbString());
                        }
                        putImageValues(values, ((ImageEntity) originalEntity).getImage());
                    } else if (originalEntity instanceof LinkEntity) {
                        // This choice decides where the forward text ends up. With a title or
                        // cover it moves to fwword and content takes the summary; without one it
                        // stays in content and fwword holds the link's own text. The link branch
                        // of cursorToFeed reverses exactly this split.
                        if (((LinkEntity) originalEntity).hasTitleOrCover()) {
                            values.put("newstitle",
                                    ((LinkEntity) originalEntity).getTitle());
                            values.put("content",
                                    ((LinkEntity) originalEntity).getSummary());
                            values.put("fwword",
                                    ((ForwardEntity) entity).getForwardText());
                            values.put("link",
                                    ((LinkEntity) originalEntity).getUrl());
                            putImageValues(values, ((LinkEntity) originalEntity).getCover());
                        } else {
                            values.put("link",
                                    ((LinkEntity) originalEntity).getUrl());
                            values.put("fwword",
                                    ((LinkEntity) originalEntity).getText());
                        }
                    } else if (originalEntity instanceof TextEntity) {
                        values.put("fwword",
                                ((TextEntity) originalEntity).getText());
                        FeedEntity.FeedGeo geo = ((TextEntity) originalEntity)
                                .getGeo();
                        if (geo != null) {
                            values.put("geo", geo.toDbString());
                        }
                    } else if (originalEntity instanceof NewsEntity) {
                        // The news description takes over content just below, replacing the
                        // forward text written there earlier. The forward text is therefore saved
                        // in fwword, where cursorToFeed looks for it in forwarded news.
                        values.put("fwword",
                                ((ForwardEntity) entity).getForwardText());
                        values.put("newstitle",
                                ((NewsEntity) originalEntity).getNewsTitle());
                        values.put("content",
                                ((NewsEntity) originalEntity).getNewsDesc());
                        values.put("link",
                                ((NewsEntity) originalEntity).getNewsUrl());
                        values.put("newsid",
                                ((NewsEntity) originalEntity).getNewsId());
                        values.put("news_time",
                                ((NewsEntity) originalEntity).getNewsTime());
                        values.put("news_hosts",
                                ((NewsEntity) originalEntity).getNewsHost());
                        putImageValues(values,
                                ((NewsEntity) originalEntity).getNewsImage());
                    }
                }
            }
        }
        // Columns that no branch touched are simply absent from the values, so the provider and
        // the table decide what they hold.
        return values;
    }

    /**
     * @param context
     * @param userId
     * @param feedId
     */
    public static int deleteFeed(Context context, String userId, String feedId) {
        // Both userid and feedid pin the row, so another user's copy of the same feed is kept.
        String selection = "userid=? and feedid=?";
        String[] selectionValues = new String[] {
                userId, feedId
        };
        return FeedDao.deleteFeeds(context, selection, selectionValues);
    }

    /**
     * Get the feedId of the row with the max _id for the specific user
     * 
     * @param context
     * @param logUserId
     * @return
     */
    public static String getLastFeedId(Context context, String logUserId) {
        // "0" is returned when no row qualifies, when the provider returns no cursor, or when the
        // feedid lookup finds nothing.
        String feedid = "0";
        final String[] projection = new String[] {
            "Max(_id) as _id"
        };
        // Rows with indexing 0 and rows of types 999 and 998 are skipped. The result is the feedid
        // of the row with the largest _id among the rows that remain.
        final String selection = "userid = ? and indexing <> 0 and type !=? and type !=?";
        final String[] selectionValues = new String[] {
                logUserId, "999", "998"
        };
        Cursor cursor = context.getContentResolver().query(JwProvider.FEED_URI,
                projection, selection, selectionValues, null);
        if (cursor != null) {
            // An aggregate over no rows still returns one row holding null. The isNull test, not
            // the count, is what detects an empty match.
            if (cursor.getCount() > 0 && cursor.moveToFirst() && !cursor.isNull(0)) {
                String _id = cursor.getString(0);
                // The second query turns that _id into its feedid through queryFirstString, so a
                // null feedid also falls back to "0". For example, if user u1 has qualifying rows
                // with _id 4 (feedid "a") and _id 7 (feedid "b"), the first query gives 7 and the
                // method returns "b".
                feedid = queryFirstString(context, new String[] {
                    "feedid"
                }, "_id=?", new String[] {
                    _id
                }, " indexing limit 0,1", "0");
            }
            // The cursor is closed only after the second query has finished, and it is closed
            // whether or not a row was found.
            cursor.close();
        }
        Logger.debug("last feedid", feedid);
        return feedid;
    }

    public static String getMaxFeedId(Context context, String logUserId) {
        // Returns the largest feedid among all of the user's rows, with no type filter. It returns
        // "0" when the user has no rows, because the aggregate is then null and queryFirstString
        // keeps the default.
        return queryFirstString(context, new String[] {
            "max(feedid)"
        }, "userid = ?", new String[] {
            logUserId
        }, null, "0");
    }

    public static long getMaxIndexing(Context context, String logUserId) {
        // Returns the largest indexing across all of the user's rows regardless of type, unlike
        // getMaxIndexingByType, which fixes type and fw_feed_type.
        return queryFirstLong(context, new String[] {
            "max(indexing)"
        }, "userid = ?", new String[] {
            logUserId
        }, null, 0);
    }

    /**
     * Returns column 0 of the first row, or defaultValue when the cursor is null or empty or that
     * value is null. The cursor is always closed before returning.
     */
    private static String queryFirstString(Context context,
            String[] projection, String selection, String[] selectionValues,
            String sortOrder, String defaultValue) {
        Cursor cursor = queryFeeds(context, projection, selection,
                selectionValues, sortOrder);
        if (cursor != null) {
            // moveToFirst fails on an empty cursor, and isNull catches an aggregate over no rows.
            // In both cases defaultValue is returned unchanged.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                defaultValue = cursor.getString(0);
            }
            cursor.close();
        }
        return defaultValue;
    }

    // Sort order and default value are not applied; 0 is returned when no row is found.
    private static long queryFirstLong(Context context, String[] projection,
            String selection, String[] selectionValues, String sortOrder,
            long defaultValue) {
        Cursor cursor = queryFeeds(context, projection, selection,
                selectionValues, null);
        // The result starts at 0 and is replaced only when the cursor has a first row.
        long result = 0L;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Set feed isLike to specific flag and update likeNum
     * 
     * @param logUserId
     * @param feedId
     * @param isLike
     * @return
     */
    public static int updateLike(Context context, String logUserId,
            String feedId, boolean isLike, int likeNum) {
        int ret = 0;
        String[] selectionArgs = new String[] {
                logUserId, feedId
        };
        ContentValues values = new ContentValues();
        // The flag is stored as 1 or 0, the form cursorToFeed compares against.
        values.put("islike", isLike ? 1 : 0);
        values.put("likenum", likeNum);
        // The result is the number of rows matching this user and feed, with no check that the
        // values changed.
        ret += updateFeeds(context, values, " userid = ? and feedid = ?",
                selectionArgs);
        return ret;
    }

    /**
     * Set feed isUnlike to specific flag and update unlikeNum
     * 
     * @param logUserId
     * @param feedId
     * @param isUnlike
     * @return
     */
    public static int updateUnlike(Context context, String logUserId,
            String feedId, boolean isUnlike, int num) {
        int ret = 0;
        String[] selectionArgs = new String[] {
                logUserId, feedId
        };
        // Update unlikeNum and isUnlike value.
        ContentValues values = new ContentValues();
        // Mirrors updateLike for the dislike flag and count, using the same userid and feedid
        // selection.
        values.put("isunlike", isUnlike ? 1 : 0);
        values.put("unlikenum", num);
        ret += updateFeeds(context, values, " userid = ? and feedid = ?",
                selectionArgs);
        return ret;
    }

    /**
     * Update the like count of feed table.
     * 
     * @param logUserId
     * @param targetId
     * @param likeNum
     * @return
     */
    public static int updateLikeNum(Context context, String logUserId,
            String targetId, int likeNum) {
        int ret = 0;
        String[] selectionArgs = new String[] {
                logUserId, targetId, "" + likeNum
        };
        ContentValues values = new ContentValues();
        values.put("likenum", likeNum);
        ret += updateFeeds(context, values, " userid = ? and feedid = ? and "
                + "likenum" + "<>?", selectionArgs);
        return ret;
    }

    /**
     * @param logUserId
     * @param targetId
     * @param fwNum
     * @return
     */
    public static int updateFwNum(Context context, String logUserId,
            String targetId, int fwNum) {
        int ret = 0;
        // Only rows of type 21 are touched. Unlike updateFwCount, the count is put as a string and
        // there is no inequality test on fwnum.
        String[] selectionArgs = new String[] {
                logUserId, targetId, String.valueOf(21)
        };
        ContentValues values = new ContentValues();
        values.put("fwnum", String.valueOf(fwNum));
        ret += updateFeeds(context, values, " userid = ? and feedid = ? AND "
                + "type" + "=?", selectionArgs);
        return ret;
    }

    /**
     * Update the Unlike feed count of feed table.
     * 
     * @param logUserId
     * @param targetId
     * @param unlikeNum
     * @return
     */
    public static int updateUnlikeNum(Context context, String logUserId,
            String targetId, int unlikeNum) {
        int ret = 0;
        String[] selectionArgs = new String[] {
                logUserId, targetId, "" + unlikeNum
        };
        ContentValues values = new ContentValues();
        values.put("unlikenum", unlikeNum);
        ret += updateFeeds(context, values, " userid = ? and feedid = ? and "
                + "unlikenum" + "<>?", selectionArgs);
        return ret;
    }

    /**
     * Update the comment count of feed table.
     * 
     * @param logUserId
     * @param targetId
     * @param commentNum
     * @return
     */
    public static int updateCommentNum(Context context, String logUserId,
            String targetId, int commentNum) {
        int ret = 0;
        String[] selectionArgs = new String[] {
                logUserId, targetId, "" + commentNum
        };
        ContentValues values = new ContentValues();
        values.put("commentnum", commentNum);
        ret += updateFeeds(context, values, " userid = ? and feedid = ? and "
                + "commentnum" + "<>?", selectionArgs);
        return ret;
    }

    /**
     * Update the forward count of feed table.
     * 
     * @param logUserId
     * @param targetId
     * @param fwNum
     * @return
     */
    public static int updateFwCount(Context context, String logUserId,
            String targetId, int fwNum) {
        int ret = 0;
        String[] selectionArgs = new String[] {
                logUserId, targetId, "" + fwNum
        };
        ContentValues values = new ContentValues();
        values.put("fwnum", fwNum);
        ret += updateFeeds(context, values, " userid = ? and feedid = ? and "
                + "fwnum" + "<>?", selectionArgs);
        return ret;
    }

    /**
     * Update the counts of feed table.
     * 
     * @param logUserId
     * @param targetId
     * @param isLike
     * @param isUnlike
     * @param likeNum
     * @param unlikeNum
     * @param commentNum
     * @param fwNum
     * @return
     */
    public static int updateAllCounts(Context context, String logUserId,
            String targetId, boolean isLike, boolean isUnlike, int likeNum,
            int unlikeNum, int commentNum, int fwNum) {
        int ret = 0;
        // Both flags and all four counts are overwritten in one update, with no inequality tests,
        // so matching rows are rewritten and counted even when nothing changed.
        String[] selectionArgs = new String[] {
                logUserId, targetId
        };
        ContentValues values = new ContentValues();
        values.put("islike", isLike ? 1 : 0);
        values.put("isunlike", isUnlike ? 1 : 0);
        values.put("likenum", likeNum);
        values.put("unlikenum", unlikeNum);
        values.put("commentnum", commentNum);
        values.put("fwnum", fwNum);
        ret += updateFeeds(context, values, " userid = ? and feedid = ?",
                selectionArgs);
        return ret;
    }

    /**
     * Convert Cursor to Feed list.
     * 
     * @param c
     * @return
     */
    public static List<Feed> cursorToFeedList(Cursor c) {
        // Reads every row from the first to the last through cursorToFeed and leaves the cursor
        // open for the caller. A null or empty cursor gives an empty list.
        List<Feed> feeds = new ArrayList<Feed>();
        if (c != null) {
            if (c.moveToFirst()) {
                feeds.add(cursorToFeed(c));
                while (c.moveToNext()) {
                    feeds.add(cursorToFeed(c));
                }
            }
        }
        return feeds;
    }

    /**
     * Builds one Feed from the cursor's current row, so the caller must already have moved the
     * cursor onto a valid row. The type column selects both the Feed class and the entity class
     * through FeedFactory. The instanceof chain then reads the kind-specific columns in the layout
     * getContentValues writes.
     */
    public static Feed cursorToFeed(Cursor cursor) {
        Feed feed = null;
        if (cursor != null) {
            // Init feed
            int column = cursor.getInt(cursor.getColumnIndex("type"));
            // The same type value picks the feed class here and the entity class below, so the two
            // always describe one kind.
            feed = FeedFactory.createFeed(column);
            feed.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
            feed.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
            feed.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
            feed.setType(cursor.getInt(cursor.getColumnIndex("type")));
            feed.setIndexing(cursor.getLong(cursor.getColumnIndex("indexing")));

            // Init normal entity
            FeedEntity entity = FeedFactory.createFeedEntity(column);
            entity.setTargetId(cursor.getString(cursor.getColumnIndex("targetid")));
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            entity.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            entity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            entity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
            entity.setIndustryName(cursor.getString(cursor.getColumnIndex("industry_name")));
            // Only a stored 1 counts as true, matching how the flags are written and updated.
            entity.setVip((cursor.getInt(cursor.getColumnIndex("isvip")) == 1) ? true : false);
            entity.setFwNum(cursor.getInt(cursor.getColumnIndex("fwnum")));
            entity.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentnum")));
            entity.setLikeNum(cursor.getInt(cursor.getColumnIndex("likenum")));
            entity.setLike(cursor.getInt(cursor.getColumnIndex("islike")) == 1 ? true : false);
            entity.setUnlike(cursor.getInt(cursor.getColumnIndex("isunlike")) == 1 ? true : false);
            entity.setUnlikeNum(cursor.getInt(cursor.getColumnIndex("unlikenum")));
            entity.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            entity.setFromUid(cursor.getString(cursor.getColumnIndex("from_uid")));
            entity.setRedirect(cursor.getString(cursor.getColumnIndex("redirect")));

            // Set media info according to the type of feed.
            if (entity instanceof VideoEntity) {
                readImageEntity(cursor, (VideoEntity) entity);
                ((VideoEntity) entity).setVideoUrl(cursor.getString(cursor.getColumnIndex("link")));
            } else if (entity instanceof ImageEntity) {
                readImageEntity(cursor, (ImageEntity) entity);
            } else if (entity instanceof LinkEntity) {
                readLinkEntity(cursor, (LinkEntity) entity);
            } else if (entity instanceof TextEntity) {
                readTextEntity(cursor, (TextEntity) entity);
            } else if (entity instanceof IndustryGroupEntity) {
                // Reverses the industry group layout: the timestamp comes from news_time and the
                // count from fw_feed_type.
                long timestamp = cursor.getLong(cursor.getColumnIndex("news_time"));
                ((IndustryGroupEntity) entity).setTimestamp(timestamp);
                int count = cursor.getInt(cursor.getColumnIndex("fw_feed_type"));
                ((IndustryGroupEntity) entity).setCount(count);
                // content is parsed as the group's feeds only when it starts with "[{" and ends
                // with "}]". Any other text, even a non-null name, leaves both the name and the
                // feed list unset.
                String feeds = cursor.getString(cursor.getColumnIndex("content"));
                if (feeds != null && feeds.startsWith("[{")
                        && feeds.endsWith("}]")) {
                    ((IndustryGroupEntity) entity).setName(feeds);
                    List<Feed> list = new ArrayList<Feed>();
                    JSONArray array;
                    // Each element is parsed by FeedParser. If the text is not valid JSON, the
                    // JSONArray constructor throws, only the stack trace is printed, and an empty
                    // list is still set on the entity.
                    try {
                        array = new JSONArray(feeds);
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            list.add(FeedParser.parseFeed(array.optJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((IndustryGroupEntity) entity).setFeeds(list);
                }
            } else if (entity instanceof RecommendEntity) {
                // Uses the same JSON-array test as industry groups. On a match the whole text is
                // kept as the reason and the users come from FeedParser.parseUsers. If parsing
                // throws, only the reason is set.
                String feeds = cursor.getString(cursor.getColumnIndex("content"));
                if (feeds != null && feeds.startsWith("[{")
                        && feeds.endsWith("}]")) {
                    ((RecommendEntity) entity).setReason(feeds);
                    JSONArray array;
                    try {
                        array = new JSONArray(feeds);
                        ((RecommendEntity) entity).setUsers(FeedParser.parseUsers(array));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (entity instanceof NewsEntity) {
                // readNewsEntity fills the shared news fields first, so the subtype checks after
                // it only add fields or patch them.
                readNewsEntity(cursor, (NewsEntity) entity);
                if (entity instanceof CompanyNewsEntity) {
                    // A company news item without an industry name falls back to the department
                    // column.
                    String industryName = entity.getIndustryName();
                    if (TextUtils.isEmpty(industryName)) {
                        industryName = cursor.getString(cursor.getColumnIndex("department"));
                        ((CompanyNewsEntity) entity).setIndustryName(industryName);
                    }
                }
                // Topic fields reverse the topic layout in getContentValues: the forwarding user
                // comes from fwuid and fwname, the forward count from fwnum and the views from
                // fw_trans_num.
                if (entity instanceof CompanyTopicEntity) {
                    ((CompanyTopicEntity) entity).setForwardUserId(cursor
                            .getString(cursor
                                    .getColumnIndex("fwuid")));
                    ((CompanyTopicEntity) entity).setForwardUserName(cursor
                            .getString(cursor
                                    .getColumnIndex("fwname")));
                    ((CompanyTopicEntity) entity).setForwardCount(cursor
                            .getInt(cursor.getColumnIndex("fwnum")));
                    ((CompanyTopicEntity) entity).setTopicViews(cursor
                            .getInt(cursor.getColumnIndex("fw_trans_num")));
                }
            } else if (entity instanceof ForwardEntity) {
                ((ForwardEntity) entity).setForwardText(cursor.getString(cursor.getColumnIndex("content")));
                // Read fw entity
                int column_type = cursor.getInt(cursor.getColumnIndex("fw_feed_type"));
                // The original feed's kind is rebuilt from fw_feed_type. Its userid is copied from
                // the forwarding row, because the row has no separate owner column for the
                // original.
                Feed fwFeed = FeedFactory.createFeed(column_type);
                fwFeed.setFeedId(cursor.getString(cursor.getColumnIndex("fwfid")));
                fwFeed.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
                fwFeed.setFeedId(cursor.getString(cursor.getColumnIndex("fwfid")));
                FeedEntity fwEntity = FeedFactory.createFeedEntity(column_type);
                fwEntity.setTargetId(cursor.getString(cursor.getColumnIndex("fwuid")));
                fwEntity.setName(cursor.getString(cursor.getColumnIndex("fwname")));
                fwEntity.setTitle(cursor.getString(cursor.getColumnIndex("fwposition")));
                fwEntity.setCompany(cursor.getString(cursor.getColumnIndex("fwcompany")));
                fwEntity.setAvatar(cursor.getString(cursor.getColumnIndex("fwavatar")));
                fwEntity.setIndustryName(cursor.getString(cursor.getColumnIndex("fw_department")));
                fwEntity.setVip(cursor.getInt(cursor.getColumnIndex("fw_isvip")) == 1 ? true : false);
                fwEntity.setFwNum(cursor.getInt(cursor.getColumnIndex("fw_trans_num")));
                fwEntity.setCommentNum(cursor.getInt(cursor.getColumnIndex("fw_comment_num")));
                fwEntity.setLikeNum(cursor.getInt(cursor.getColumnIndex("fw_like_num")));
                fwEntity.setLike(cursor.getInt(cursor.getColumnIndex("fw_is_like")) == 1 ? true : false);
                fwEntity.setUnlike(cursor.getInt(cursor.getColumnIndex("fw_is_unlike")) == 1 ? true : false);
                fwEntity.setUnlikeNum(cursor.getInt(cursor.getColumnIndex("fw_unlike_num")));
                fwEntity.setTime(cursor.getLong(cursor.getColumnIndex("fwtime")));
                fwEntity.setFromUid(cursor.getString(cursor.getColumnIndex("fw_source")));

                // A forwarded picture or video reads its image, its fwword text and geo. A video
                // then also takes its address from link.
                if (fwEntity instanceof ImageEntity) {
                    FeedImage image = new FeedImage();
                    readFeedImageColumns(cursor, image);
                    ((ImageEntity) fwEntity).setImage(image);
                    ((ImageEntity) fwEntity).setText(cursor.getString(cursor.getColumnIndex("fwword")));
                    // geo is wrapped in a FeedGeo even when the column is null. What that produces
                    // is up to the FeedGeo constructor.
                    String geo = cursor.getString(cursor.getColumnIndex("geo"));
                    ((ImageEntity) fwEntity).setGeo(new FeedEntity.FeedGeo(geo));
                    if (fwEntity instanceof VideoEntity) {
                        ((VideoEntity) fwEntity).setVideoUrl(cursor.getString(cursor.getColumnIndex("link")));
                    }
                } else if (fwEntity instanceof LinkEntity) {
                    // A link stored with its title or cover (newstitle or image columns set) keeps
                    // the forward text in fwword and its summary in content, as news originals do.
                    // A plain link keeps the forward text in content, read above, and its own
                    // text in fwword. This matches the layout in getContentValues.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("newstitle")))
                            || !cursor.isNull(cursor.getColumnIndex("simg_width"))) {
                        ((ForwardEntity) entity).setForwardText(cursor.getString(cursor.getColumnIndex("fwword")));
                    }
                    // readLinkEntity then takes the text from fwword, the title from newstitle,
                    // the summary from content and the url from link. Together with the check
                    // above, this covers both link layouts.
                    readLinkEntity(cursor, (LinkEntity) fwEntity);
                } else if (fwEntity instanceof NewsEntity) {
                    ((ForwardEntity) entity).setForwardText(cursor.getString(cursor.getColumnIndex("fwword")));
                    ((NewsEntity) fwEntity).setNewsId(cursor.getString(cursor.getColumnIndex("newsid")));
                    ((NewsEntity) fwEntity).setNewsTitle(cursor.getString(cursor.getColumnIndex("newstitle")));
                    ((NewsEntity) fwEntity).setNewsDesc(cursor.getString(cursor.getColumnIndex("content")));
                    ((NewsEntity) fwEntity).setNewsHost(cursor.getString(cursor.getColumnIndex("news_hosts")));
                    ((NewsEntity) fwEntity).setNewsUrl(cursor.getString(cursor.getColumnIndex("link")));
                    ((NewsEntity) fwEntity).setNewsTime(cursor.getLong(cursor.getColumnIndex("news_time")));
                    // The news image is read from the same five columns that putImageValues filled
                    // for the original.
                    FeedImage image = new FeedImage();
                    readFeedImageColumns(cursor, image);
                    ((NewsEntity) fwEntity).setNewsImage(image);
                    // For a forwarded topic, the forward count comes from fw_trans_num, the column
                    // that held the original's fwNum when the row was written.
                    if (fwEntity instanceof CompanyTopicEntity) {
                        ((CompanyTopicEntity) fwEntity).setForwardUserId(cursor.getString(cursor
                                .getColumnIndex("fwuid")));
                        ((CompanyTopicEntity) fwEntity).setForwardUserName(cursor.getString(cursor
                                .getColumnIndex("fwname")));
                        ((CompanyTopicEntity) fwEntity).setForwardCount(cursor.getInt(cursor
                                .getColumnIndex("fw_trans_num")));
                    }
                    // As for top-level company news, a missing industry name falls back to
                    // fw_department.
                    if (fwEntity instanceof CompanyNewsEntity) {
                        String industryName = fwEntity.getIndustryName();
                        if (TextUtils.isEmpty(industryName)) {
                            industryName = cursor.getString(cursor.getColumnIndex("fw_department"));
                            fwEntity.setIndustryName(industryName);
                        }
                    }
                } else if (fwEntity instanceof TextEntity) {
                    ((TextEntity) fwEntity).setText(cursor.getString(cursor.getColumnIndex("fwword")));
                    // A plain text original reads its text from fwword and its geo from the shared
                    // geo column.
                    String geo = cursor.getString(cursor.getColumnIndex("geo"));
                    ((TextEntity) fwEntity).setGeo(new FeedEntity.FeedGeo(geo));
                }
                // The rebuilt original is attached to its feed, and that feed to the forward
                // entity, before the outer feed receives its entity.
                fwFeed.setEntity(fwEntity);
                ((ForwardEntity) entity).setOriginalFeed(fwFeed);
            }
            // The entity is attached last, after every branch has filled it.
            feed.setEntity(entity);
        }
        return feed;
    }

    /**
     * Read image FeedImage fields from Cursor
     * 
     * @param cursor
     * @param image
     */
    private static void readFeedImage(Cursor cursor, FeedImage image) {
        // Reads the same five image columns as readFeedImageColumns. readImageEntity and
        // readLinkEntity use this method, while the news and forward readers use the other one.
        image.setPic(cursor.getString(cursor.getColumnIndex("pic")));
        image.setSimageUrl(cursor.getString(cursor
                .getColumnIndex("simageurl")));
        image.setMimageUrl(cursor.getString(cursor
                .getColumnIndex("mimageurl")));
        image.setSimgWidth(cursor
                .getInt(cursor.getColumnIndex("simg_width")));
        image.setSimgHeight(cursor
                .getInt(cursor.getColumnIndex("simg_height")));
    }

    private static void readTextEntity(Cursor cursor, TextEntity entity) {
        // A text entry's body lives in content, unlike a link's, which is kept in fwword.
        entity.setText(cursor.getString(cursor.getColumnIndex("content")));
        String geo = cursor.getString(cursor.getColumnIndex("geo"));
        entity.setGeo(new FeedEntity.FeedGeo(geo));
    }

    private static void readImageEntity(Cursor cursor, ImageEntity entity) {
        // An image entry reuses the text reader for content and geo, then adds the picture
        // columns.
        readTextEntity(cursor, entity);
        FeedImage image = new FeedImage();
        readFeedImage(cursor, image);
        entity.setImage(image);
    }

    private static void readLinkEntity(Cursor cursor, LinkEntity entity) {
        // The link's text comes from fwword, not content, matching where getContentValues puts it
        // for links.
        entity.setText(cursor.getString(cursor.getColumnIndex("fwword")));
        entity.setTitle(cursor.getString(cursor
                .getColumnIndex("newstitle")));
        entity.setSummary(cursor.getString(cursor.getColumnIndex("content")));
        entity.setUrl(cursor.getString(cursor
                .getColumnIndex("link")));
        FeedImage image = new FeedImage();
        readFeedImage(cursor, image);
        entity.setCover(image);
    }

    /**
     * Read news field from Cursor
     * 
     * @param cursor
     * @param entity
     */
    public static void readNewsEntity(Cursor cursor, NewsEntity entity) {
        entity.setNewsId(cursor.getString(cursor
                .getColumnIndex("newsid")));
        entity.setNewsTitle(cursor.getString(cursor
                .getColumnIndex("newstitle")));
        entity.setNewsDesc(cursor.getString(cursor.getColumnIndex("content")));
        entity.setNewsHost(cursor.getString(cursor
                .getColumnIndex("news_hosts")));
        entity.setNewsUrl(cursor.getString(cursor
                .getColumnIndex("link")));
        entity.setNewsTime(cursor.getLong(cursor
                .getColumnIndex("news_time")));
        // The item is marked read only when is_read holds exactly 1.
        entity.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);

        FeedImage image = new FeedImage();
        readFeedImageColumns(cursor, image);
        entity.setNewsImage(image);

        // refer_users separates users with "@@@" and their fields with "##", in the order user id,
        // display name, avatar. For example, "u1##nameA##a.png@@@u2" gives two users, the second
        // with only an id. A null or empty value leaves the refer users unset.
        String usersSourceString = cursor.getString(cursor
                .getColumnIndex("refer_users"));
        if (usersSourceString != null
                && !"".equals(usersSourceString)) {
            ArrayList<User> sharingUsers = new ArrayList<User>();
            // String.split drops trailing empty pieces, so a trailing "@@@" adds no extra user. A
            // leading "@@@", however, yields a first piece that is empty.
            String[] usersArray = usersSourceString.split("@@@");
            for (String userString : usersArray) {
                User user = new User();
                // UserId,displayName,photo
                String[] userColumns = userString.split("##");
                // split always returns at least one element, so every user gets an id, even if it
                // is an empty string.
                if (userColumns.length > 0) {
                    user.setUserId(userColumns[0]);
                }
                if (userColumns.length > 1) {
                    user.setDisplayName(userColumns[1]);
                }
                if (userColumns.length > 2) {
                    user.setAvatar(userColumns[2]);
                }
                sharingUsers.add(user);
            }
            entity.setReferUsers(sharingUsers);
        }
    }

    /**
     * Read image FeedImage fields from Cursor
     * 
     * @param cursor
     * @param image
     */
    private static void readFeedImageColumns(Cursor cursor, FeedImage image) {
        // Reads the same five image columns as readFeedImage, for the news and forwarded-original
        // readers.
        image.setPic(cursor.getString(cursor.getColumnIndex("pic")));
        image.setSimageUrl(cursor.getString(cursor
                .getColumnIndex("simageurl")));
        image.setMimageUrl(cursor.getString(cursor
                .getColumnIndex("mimageurl")));
        image.setSimgWidth(cursor
                .getInt(cursor.getColumnIndex("simg_width")));
        image.setSimgHeight(cursor
                .getInt(cursor.getColumnIndex("simg_height")));
    }

    /**
     * Write images info to ContentValues
     * 
     * @param values
     * @param image
     */
    public static void putImageValues(ContentValues values, FeedImage image) {
        // A null image writes none of the five columns. The forwarded-link branch of cursorToFeed
        // checks simg_width for null to tell whether a cover was stored.
        if (image != null) {
            values.put("pic", image.getPic());
            values.put("simageurl", image.getSimageUrl());
            values.put("mimageurl", image.getMimageUrl());
            values.put("simg_width", image.getSimgWidth());
            values.put("simg_height", image.getSimgHeight());
        }
    }
}
