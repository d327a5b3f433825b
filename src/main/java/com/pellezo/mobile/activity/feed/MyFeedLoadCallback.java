/*
 * Handles the reply to a feed timeline request for the my-feed screen. A refresh flag of "0" means
 * the list is replaced rather than appended and the update time is recorded. When users view their
 * own video feeds (type 3), locally stored video feeds are merged in on such a refresh. Failure
 * paths fall back to those local videos only if the list is empty. Every path ends the
 * pull-to-refresh state, and loading is re-enabled when the request finishes.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedTimelineResponse;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

final class MyFeedLoadCallback extends JsonHandler<FeedTimelineResponse> {
    final MyFeedActivity activity;
    final String refreshFlag;

    MyFeedLoadCallback(MyFeedActivity activity, String refreshFlag) {
        this.activity = activity;
        this.refreshFlag = refreshFlag;
    }

    /**
     * Shared failure handling: it can hide the no-data layout but never shows it, and it always
     * completes the refresh.
     */
    private void updateEmptyState(String refreshFlag) {
        if (activity.selfUserId.equals(activity.targetId) && activity.feedType == 3) {
            if ("0".equals(refreshFlag)) {
                List videos = VideoFeedDao.getVideoFeeds(activity, activity.selfUserId);
                // Local videos fill the list only while the adapter is still empty, so a failed
                // refresh does not duplicate items already shown.
                if (videos != null && !videos.isEmpty() && activity.adapter.getCount() == 0) {
                    MyFeedActivity.sortFeeds(activity, videos);
                    activity.adapter.appendFeeds(videos);
                }
            }
            MyFeedActivity.scrollToVideo(activity);
        }
        if (activity.adapter.getCount() > 0) {
            activity.noDataLayout.setVisibility(View.GONE);
        }
        activity.listView.onRefreshComplete();
    }

    public final void onModelFailure(FeedTimelineResponse response) {
        updateEmptyState(refreshFlag);
        super.onModelFailure(response);
    }

    public final void onModelSuccess(FeedTimelineResponse response) {
        // The activity's feeds now point at the response list. On an own-video refresh, the local
        // video feeds are added to it and the whole list is sorted.
        activity.feeds = response.getFeeds();
        if (activity.selfUserId.equals(activity.targetId) && activity.feedType == 3 && "0".equals(refreshFlag)) {
            List feeds = VideoFeedDao.getVideoFeeds(activity, activity.selfUserId);
            if (feeds != null && !feeds.isEmpty()) {
                // A null response list becomes a new list so the local videos can still be shown.
                if (activity.feeds == null)
                {
                    activity.feeds = new ArrayList();
                }
                activity.feeds.addAll(feeds);
                MyFeedActivity.sortFeeds(activity, activity.feeds);
            }
        }
        if (activity.feeds != null && activity.feeds.size() > 0)
        {
            if ("0".equals(refreshFlag))
            {
                activity.adapter.replaceFeeds(activity.feeds);
            } else
            {
                activity.adapter.appendFeeds(activity.feeds);
            }
            activity.noDataLayout.setVisibility(View.GONE);
            // The last item's feed id is kept in lastFeedId after each non-empty page.
            activity.lastFeedId = activity.feeds.get(-1 + activity.feeds.size()).getFeedId();
        } else
        if (activity.adapter.getCount() <= 0)
        {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        if ("0".equals(refreshFlag))
        {
            long now = System.currentTimeMillis();
            String lastUpdateKey;
            
            // The update time key depends on feed type: 1, 0 and 2 each have their own key, while
            // 3 and any other type use the video key. The time is stored under targetId.
            if (activity.feedType == 1) {
            	lastUpdateKey = "FEED_LAST_UPDATE_PERSON";
            } else if (activity.feedType == 0) {
            	lastUpdateKey = "FEED_NEWS_LAST_UPDATE_PERSON";
            } else if (activity.feedType == 2) {
            	lastUpdateKey = "NEWS_LAST_UPDATE_PERSON";
            } else {
            	lastUpdateKey = "VIDEO_LAST_UPDATE_PERSON";
            }
            PreferenceUtil.putLong(activity.targetId, lastUpdateKey, now);
            PreferenceUtil.commit();
            activity.listView.setLastUpdateTime(now);
        }
        if (activity.adapter.getCount() > 0 && activity.footerView.getVisibility() != View.VISIBLE)
        {
            activity.footerView.setVisibility(View.VISIBLE);
        }
        activity.listView.setOnRefreshListener(activity.refreshListener);
        // hasMore decides the footer: either shown with the load-more text and the activity as
        // click handler, or hidden with no handler and noMoreData set.
        if (response.hasMore())
        {
            activity.footerView.setVisibility(View.VISIBLE);
            activity.footerText.setText(activity.getString(R.string.load_more));
            activity.footerView.setOnClickListener(activity);
            activity.noMoreData = false;
        } else
        {
            activity.footerView.setVisibility(View.GONE);
            activity.footerText.setText("");
            activity.footerView.setOnClickListener(null);
            activity.noMoreData = true;
        }
        if (activity.footerProgress.isShown())
        {
            activity.footerProgress.setVisibility(View.GONE);
        }
        MyFeedActivity.scrollToVideo(activity);
        activity.listView.onRefreshComplete();
    }

    public final void onRequestFailed(Throwable throwable, String content)
    {
        updateEmptyState(refreshFlag);
        super.onRequestFailed(throwable, content);
    }

    public final void onRequestFinished()
    {
        super.onRequestFinished();
        // Calls enableLoading once the base finish handling is done.
        MyFeedActivity.enableLoading(activity, true);
    }
}
