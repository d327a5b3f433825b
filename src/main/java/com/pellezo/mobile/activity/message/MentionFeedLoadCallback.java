/*
 * Handles each further page of mention feeds requested by the scroll listener: returned feeds are
 * appended to the activity's list, the adapter is given that list again, and the activity's
 * onFeedsLoaded is called with 10.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MentionFeedResponse;

final class MentionFeedLoadCallback extends JsonHandler<MentionFeedResponse> {
    final MentionScrollListener listener;

    MentionFeedLoadCallback(MentionScrollListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onModelSuccess(MentionFeedResponse response)
    {
        if (response.getFeeds() != null) {
            listener.activity.feeds.addAll(response.getFeeds());
        }
        listener.activity.feedAdapter.replaceFeeds(listener.activity.feeds);
        listener.activity.onFeedsLoaded(10);
    }
}
