/*
 * Reports a forward list page to FeedPresenter with a refresh flag that is true only for offset 0.
 * Model failures and request failures both end the list, and a model failure with status 131 then
 * also calls onFeedDeleted.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.ForwardListResponse;

final class ForwardListCallback extends JsonHandler<ForwardListResponse> {
    final int offset;
    final FeedPresenter presenter;

    ForwardListCallback(FeedPresenter feedPresenter, int offset) {
        super();
        this.presenter = feedPresenter;
        this.offset = offset;
    }

    @Override
    public final void onModelFailure(ForwardListResponse feedListResponse) {
        // The list is ended before the status check, so the view can receive both calls for one
        // reply.
        presenter.onForwardListEnd(this.offset==0);
        if (feedListResponse.getStatus() == 131) {
            presenter.onFeedDeleted();
        }
    }

    @Override
    public final void onModelSuccess(ForwardListResponse baseResponse) {
        presenter.onForwardsLoaded(baseResponse, this.offset==0);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        presenter.onForwardListEnd(this.offset==0);
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
    }
}
