/*
 * Handles the showFeed reply for FeedPresenter.loadFeed. It stamps the loaded feed with the
 * presenter's user id, stores it as presenter.feed and hands it to the view. A missing feed is
 * passed on as null and leaves presenter.feed unchanged. A request failure calls onLoadFailed, and
 * a model failure with status 131 calls onFeedDeleted after the base handling.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.ShowFeedResponse;

final class FeedLoadCallback extends JsonHandler<ShowFeedResponse> {
    final FeedPresenter presenter;

    FeedLoadCallback(FeedPresenter feedPresenter) {
        super();
        this.presenter = feedPresenter;
    }

    @Override
    public final void onModelFailure(ShowFeedResponse feedDetailResponse) {
        super.onModelFailure(feedDetailResponse);
        if (feedDetailResponse.getStatus() == 131) {
            presenter.onFeedDeleted();
        }
    }

    @Override
    public final void onModelSuccess(ShowFeedResponse baseResponse) {
        Feed feed = baseResponse.getFeed();
        if (feed == null) {
            presenter.onFeedLoaded(null);
            return;
        }
        feed.setUserId(presenter.userId);
        presenter.feed = feed;
        // The profile is hidden for types 20, 21, 7 and 5. For example, type 7 gives false and
        // type 1 gives true.
        presenter.feed.setShowProfile(presenter.feed.getType() != 20 &&
                                      presenter.feed.getType() != 20 &&
                                      presenter.feed.getType() != 21 &&
                                      presenter.feed.getType() != 7 &&
                                      presenter.feed.getType() != 5);
        presenter.onFeedLoaded(feed);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        presenter.onLoadFailed();
    }
}
