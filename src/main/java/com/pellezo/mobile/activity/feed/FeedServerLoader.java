/*
 * Background loader that fetches one page of home-timeline feeds for the fragment's user and feed
 * type and writes them into the local feed cache. A refresh asks for the newest page, using feed
 * index 0 and the latest cached time for this type and target. A load-more continues from the last
 * cached feed id. On a successful refresh it records the update time, places the optional
 * recommendation head feed among the results, and deletes every cached feed except type 999 before
 * inserting the new ones. The fragment's shared feedApi bundle is filled and then read back to
 * build the request.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.os.Bundle;

import com.pellezo.mobile.AsyncLoader;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.DataBundle;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.RecommendEntity;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.model.response.FeedPageResponse;
import com.pellezo.mobile.model.response.FeedsResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.loopj.android.http.RequestParams;

/**
 * 从服务器加载Feed并写入缓存
 *
 */
final class FeedServerLoader extends AsyncLoader<FeedPageResponse> {
    final Bundle args;

    final FeedLoaderCallbacks owner;

    FeedServerLoader(FeedLoaderCallbacks owner, Context context, Bundle bundle) {
        super(context);
        this.owner = owner;
        this.args = bundle;
    }

    @Override
    public final FeedPageResponse loadInBackground() {
        return loadFromServer();
    }

    private FeedPageResponse loadFromServer() {
        Logger.debug("server : loadInBackground()");
        // init params
        boolean refresh = false;// refresh data or not
        if (args != null) {
            refresh = args.getBoolean("refresh", false);
        }

        String targetId = owner.feedFragment.getInterestedIndustryId();
        String maxIndex;
        long lastTime = 0;
        if (refresh) {
            maxIndex = "0";
            lastTime = FeedDao.getMaxTimeByTarget(getContext(), owner.feedFragment.userId, String.valueOf(owner.feedFragment.feedType), targetId);
        } else {
            maxIndex = FeedDao.getLastFeedId(getContext(), owner.feedFragment.userId);
        }

        FeedPageResponse feedsResult = new FeedsResponse(refresh, owner.feedFragment.feedType, targetId);
        owner.feedFragment.feedApi.text1 = owner.feedFragment.userId;
        // pageflag is 1 for load-more and 0 for refresh, and the page size is fixed at 50.
        owner.feedFragment.feedApi.count1 = !refresh ? 1 : 0;
        owner.feedFragment.feedApi.text2 = maxIndex;
        owner.feedFragment.feedApi.text3 = null;
        owner.feedFragment.feedApi.count2 = 50;
        owner.feedFragment.feedApi.time1 = lastTime;
        owner.feedFragment.feedApi.count3 = owner.feedFragment.feedType;
        owner.feedFragment.feedApi.time2 = 0L;
        // Any exception from building or sending the request is stored as the response's error,
        // which FeedLoaderCallbacks turns into a toast.
        try {
            DataBundle databundle = owner.feedFragment.feedApi;
            String userId = databundle.text1;
            int pageFlag = databundle.count1;
            String feedIndex = databundle.text2;
            String endIndex = databundle.text3;
            String ctime = String.valueOf(databundle.time1);
            int readType = databundle.count3;
            int count = databundle.count2;
            long lastUpdateTime = databundle.time2;
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("pageflag", String.valueOf(pageFlag));
            params.put("feedindex", feedIndex);
            if (ctime != null) {
                params.put("ctime", ctime);
            }
            if (endIndex != null) {
                params.put("endindex", String.valueOf(endIndex));
            }
            params.put("readtype", "" + readType);
            params.put("count", String.valueOf(count));
            params.put("lastupdatetime", "" + lastUpdateTime);
            feedsResult = (FeedPageResponse) ApiClient.getModel("http://api.cardapp.example/feed/home_timeline", params, feedsResult);
        } catch (Exception e) {
            e.printStackTrace();
            feedsResult.setError(e);
        }
        // An unsuccessful response returns before any preference or cache write.
        if (!CommentListResponse.isSuccess(feedsResult)) {
            return feedsResult;
        }

        //保存数据
        if (refresh) {
            PreferenceUtil.putLong(owner.feedFragment.userId, "FEED_LAST_UPDATE_TIMESTAMP_" + owner.feedFragment.feedType, System.currentTimeMillis());
            PreferenceUtil.apply();
            // sinceTime is the highest indexing in the cache before the delete and insert below.
            feedsResult.setSinceTime(FeedDao.getMaxIndexing(JwApplication.getAppContext(), owner.feedFragment.userId));
            Feed head = feedsResult.getHeadFeed();
            if (head != null) {
                // The recommendation entity's count gives the wanted 1-based slot for the head
                // feed.
                int pos = ((RecommendEntity) head.getEntity()).getCount();
                //获取缓存中filterType的最大indexing
                long indexing = FeedDao.getMaxIndexingByType(JwApplication.getAppContext(), owner.feedFragment.userId,
                        String.valueOf(owner.feedFragment.feedType));

                //pos的值不能大于返回的feed列表长度
                pos = Math.min(Math.max(pos - 1, 1), feedsResult.getFeeds().size());
                // Example with 10 feeds and count 5: pos is 4, so the feed at index 3 is the
                // neighbour and the head takes its indexing minus 1, sorting just after it under
                // indexing DESC. If pos > 1, the cached maximum for this type is above that
                // neighbour and the first feed is not type 999, the head instead takes one less
                // than the smaller of that maximum and the indexing of the feed at index 2. An
                // empty list gives pos 0, and pos equal to the list size leaves the head's
                // indexing unchanged.
                if (pos > 0 && pos < feedsResult.getFeeds().size()) {
                    Feed feed = feedsResult.getFeeds().get(pos - 1);
                    //如果插入后会造成顺序混乱，则插入前一位
                    head.setIndexing(pos > 1 && indexing > feed.getIndexing()//缓存中要插入的tab的最新indexing如果大于要插入的index
                            && feedsResult.getFeeds().get(0).getType() != 999 ?//最新列表中第1个的类型不是999
                            Math.min(indexing, feedsResult.getFeeds().get(pos - 2).getIndexing()) - 1 : feed.getIndexing() - 1);
                }
                // The head is appended whether or not its indexing was adjusted.
                feedsResult.getFeeds().add(head);//添加推荐
            }
            // While this is off, the content change from the delete does not make
            // FeedContentObserver restart the cursor loader.
            owner.feedFragment.refreshCallbacks.setAutoRefresh(false);
            // Cached type-999 rows survive a refresh, and every other row for this user is
            // replaced by the new page.
            int result = FeedDao.deleteFeeds(JwApplication.getAppContext(), "userid=? AND type !=?", new String[] {
                    owner.feedFragment.userId, String.valueOf(999)
            });
            Logger.debug(
                    "test",
                    "deleteAllExceptIndustoryFocus() : "
                            + result);
        }
        // Also runs for load-more, where autoRefresh was never turned off.
        owner.feedFragment.refreshCallbacks.setAutoRefresh(true);
        // 保存缓存
        Logger.debug("test", "insert() : " + FeedDao.insertFeeds(JwApplication.getAppContext(), feedsResult.getFeeds(), owner.feedFragment.userId));
        return feedsResult;
    }
}
