/*
 * Loads the other user's feed timeline into the main adapter. On success it stores the response's
 * feeds in latestFeeds, hands them to mainAdapter, then updates the trends and shows the
 * no-more-contents state. On a model failure it hides loadingProgress and shows the
 * no-more-contents state, and on a request failure it only hides loadingProgress before the base
 * handling.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedTimelineResponse;

final class ProfileDetailCallback extends JsonHandler<FeedTimelineResponse> {
    ProfileDetailCallback(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onModelFailure(FeedTimelineResponse response) {
        owner.loadingProgress.setVisibility(View.GONE);
        owner.showNoMoreContents();
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(FeedTimelineResponse response) {
        // The success path leaves loadingProgress as it is.
        owner.latestFeeds = response.getFeeds();
        owner.mainAdapter.replaceFeeds(owner.latestFeeds);
        owner.updateLatestTrends();
        owner.showNoMoreContents();
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        owner.loadingProgress.setVisibility(View.GONE);
        super.onRequestFailed(throwable, s);
    }

    final BaseOtherProfileFragment owner;
}
