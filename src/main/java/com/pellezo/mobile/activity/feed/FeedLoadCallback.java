package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedDetailResponse2;

final class FeedLoadCallback extends JsonHandler<FeedDetailResponse2> {
    final FeedPresenter presenter;

    FeedLoadCallback(FeedPresenter feedPresenter) {
        super();
        this.presenter = feedPresenter;
    }

    @Override
    public final void onModelFailure(FeedDetailResponse2 baseResponse) {
        FeedDetailResponse2 feedDetailResponse = (FeedDetailResponse2) baseResponse;
        super.onModelFailure(feedDetailResponse);
        if (feedDetailResponse.getStatus() == 131) {
            presenter.onLoadStarted2();
        }
    }

    @Override
    public final void onModelSuccess(FeedDetailResponse2 baseResponse) {
        Feed feed = ((FeedDetailResponse2) baseResponse).getFeed();
        // A response without a feed still reaches the view, as onFeedLoaded(null).
        if (feed == null) {
            presenter.onFeedLoaded(null);
            return;
        }
        // Replacing presenter.feed lets loadCommentList read the owner from the fetched entity.
        feed.setUserId(presenter.userId);
        presenter.feed = feed;
        presenter.feed.setShowProfile(presenter.feed.getType() != 20 &&
                                      presenter.feed.getType() != 20 &&
                                      presenter.feed.getType() != 21 &&
                                      presenter.feed.getType() != 7 &&
                                      presenter.feed.getType() != 5);
        presenter.onFeedLoaded(feed);
    }

    /**
     * Transport failures surface as onLoadFailed. Model failures reach the view only with status
     * 131.
     */
    @Override
    public final void onFailure2(Throwable error, String content) {
        presenter.onLoadFailed2();
    }
}
