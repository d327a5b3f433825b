/*
 * Passes a feed's interaction counts from the feed/count reply to
 * FeedPresenter.onInteractionLoaded. On a model failure the base JsonHandler handling runs first,
 * and a status of 131 then also calls onFeedDeleted.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedInteraction;

final class FeedCountCallback extends JsonHandler<FeedInteraction> {
    final FeedPresenter presenter;

    FeedCountCallback(FeedPresenter feedPresenter) {
        super();
        this.presenter = feedPresenter;
    }

    @Override
    public final void onModelFailure(FeedInteraction feedInteraction) {
        super.onModelFailure(feedInteraction);
        if (feedInteraction.getStatus() == 131) {
            presenter.onFeedDeleted();
        }
    }

    @Override
    public final void onModelSuccess(FeedInteraction baseResponse) {
        presenter.onInteractionLoaded(baseResponse);
    }
}
