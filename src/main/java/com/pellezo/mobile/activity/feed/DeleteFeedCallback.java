/*
 * Handles the reply to the delete request sent by FeedPresenter.deleteFeed. On success it calls
 * the view's onDeleteSucceeded, but only while the view is attached. A model failure with status
 * 131 calls onFeedDeleted. Other model failures and request failures make no presenter call.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;

final class DeleteFeedCallback extends JsonHandler<CommentListResponse> {
    final FeedPresenter presenter;

    DeleteFeedCallback(FeedPresenter feedPresenter, Activity activity, boolean flag) {
        super(activity, true);
        this.presenter = feedPresenter;
    }

    @Override
    public final void onModelFailure(CommentListResponse baseResponse) {
        if (baseResponse.getStatus() == 131) {
            presenter.onFeedDeleted();
        }
    }

    @Override
    public final void onModelSuccess(CommentListResponse baseResponse) {
        // The attachment check is made here because this call goes to listener directly rather
        // than through a presenter forwarding method.
        if (presenter.isViewAttached()) {
            presenter.listener.onDeleteSucceeded();
        }
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
    }
}
