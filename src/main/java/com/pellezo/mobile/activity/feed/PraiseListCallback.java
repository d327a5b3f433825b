/*
 * Reports a like list page to FeedPresenter, flagged as a refresh only when offset is 0; for
 * example, offset 40 gives false. Model failures and request failures both just end the list.
 * Unlike the comment and forward callbacks, this one does not check status 131.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.LikeDetailsResponse;

final class PraiseListCallback extends JsonHandler<LikeDetailsResponse> {
    final int offset;
    final FeedPresenter presenter;

    PraiseListCallback(FeedPresenter feedPresenter, int offset) {
        super();
        this.presenter = feedPresenter;
        this.offset = offset;
    }

    @Override
    public final void onModelFailure(LikeDetailsResponse baseResponse) {
        presenter.onPraiseListEnd(offset==0);
    }

    @Override
    public final void onModelSuccess(LikeDetailsResponse baseResponse) {
        presenter.onPraisesLoaded(baseResponse, offset==0);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        presenter.onPraiseListEnd(offset==0);
    }
}
