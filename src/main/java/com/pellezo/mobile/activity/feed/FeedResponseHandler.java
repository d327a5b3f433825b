/*
 * Handles one page request for CompanyTopicNewsActivity's news list, in refresh or load-more mode.
 * A refresh deletes the stored topic news for the user and topic and stamps the list's update time
 * before passing the news on; a load-more clears the loading flag. Both record the response's
 * minimum time in lastTime, and a failed load-more shows the footer again.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.TopicNewsDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.TopicNewsResponse;

final class FeedResponseHandler extends JsonHandler<TopicNewsResponse> {
    final CompanyTopicNewsActivity activity;
    final boolean refresh;

    FeedResponseHandler(CompanyTopicNewsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void onRequestFailed(Throwable e, String message) {
        super.onRequestFailed(e, message);
        if (!refresh) {
            activity.footerView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final void onModelSuccess(TopicNewsResponse newsResponse) {

        if (refresh) {
            long lastUpdateTime = System.currentTimeMillis();
            TopicNewsDao.deleteFeeds(activity.getApplicationContext(),
                    activity.getCurrentUserId(), activity.topicId);
            activity.listView.setLastUpdateTime(lastUpdateTime);
        } else {
            activity.loading = false;
        }
        activity.lastTime = newsResponse.getMinTime();
        // The stored rows for this topic were deleted above, before the new news is handed to the
        // activity.
        activity.onFeedsLoaded(newsResponse.getNews(), refresh);
    }
    
    @Override
    public final void onModelFailure(TopicNewsResponse response) {
        super.onModelFailure(response);
        if (!refresh) {
            activity.footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        // Ends the pull-to-refresh state for a refresh, or clears the loading flag for a
        // load-more.
        if (refresh) {
            activity.listView.onRefreshComplete();
        } else {
            activity.loading = false;
        }
    }
}
