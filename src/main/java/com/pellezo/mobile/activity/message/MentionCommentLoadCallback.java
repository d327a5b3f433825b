/*
 * Handles each further page of mention comments requested by the scroll listener: returned
 * comments are appended to the activity's list, the adapter is refilled from that list, and the
 * activity's onCommentsLoaded is called with 10.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MentionCommentResponse;

final class MentionCommentLoadCallback extends JsonHandler<MentionCommentResponse> {
    final MentionCommentScrollListener listener;

    MentionCommentLoadCallback(MentionCommentScrollListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onModelSuccess(MentionCommentResponse response)
    {
        if (response.getComments() != null) {
            listener.activity.comments.addAll(response.getComments());
        }
        // The refill and the onCommentsLoaded call also happen when the page brings no comments.
        listener.activity.commentAdapter.setItems(listener.activity.comments);
        listener.activity.onCommentsLoaded(10);
    }
}
