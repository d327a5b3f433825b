package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.LikeDetailsResponse;

/**
 * The refresh flag is true only for offset 0. Failures of either kind end the list, and a model
 * failure with status 131 also calls onFeedDeleted.
 */
final class UnlikeListCallback extends JsonHandler<LikeDetailsResponse> {
    final int offset;
    final FeedPresenter presenter;

    UnlikeListCallback(FeedPresenter feedPresenter, int offset) {
        super();
        this.presenter = feedPresenter;
        this.offset = offset;
    }

    @Override
    public final void onModelFailure(LikeDetailsResponse userListResponse) {
        presenter.onUnlikeListEnd(offset==0);
        if (userListResponse.getStatus() == 131) {
            presenter.onFeedDeleted();
        }
    }

    @Override
    public final void onModelSuccess(LikeDetailsResponse baseResponse) {
        presenter.onUnlikesLoaded(baseResponse, offset==0);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        presenter.onUnlikeListEnd(offset==0);
    }
}
