/*
 * Routes a comment list reply to FeedPresenter with a refresh flag that is true only for offset 0.
 * For example, offset 0 gives true and offset 20 gives false.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedCommentListResponse;

final class CommentListCallback extends JsonHandler<FeedCommentListResponse> {
    final int offset;
    final FeedPresenter presenter;

    CommentListCallback(FeedPresenter feedPresenter, int offset) {
        super();
        this.presenter = feedPresenter;
        this.offset = offset;
    }

    @Override
    public final void onModelFailure(FeedCommentListResponse commentListResponse) {
        // The list is ended first, so a status of 131 makes the view receive onCommentListEnd and
        // then onFeedDeleted.
        presenter.onCommentListEnd(offset==0);
        if (commentListResponse.getStatus() == 131) {
            presenter.onFeedDeleted();
        }
    }

    @Override
    public final void onModelSuccess(FeedCommentListResponse baseResponse) {
        presenter.onCommentsLoaded(baseResponse, offset==0);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        presenter.onCommentListEnd(offset==0);
    }
}
