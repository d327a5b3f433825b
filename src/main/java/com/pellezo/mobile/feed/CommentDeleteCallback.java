/*
 * Handles the server reply to a comment deletion started from a FeedOperationDialog and reports
 * the outcome with a short toast on the dialog's activity. On success it also passes the new total
 * comment count from the response to the detail screen.
 */
package com.pellezo.mobile.feed;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.TotalCountResponse;
import com.pellezo.mobile.util.ToastUtil;

final class CommentDeleteCallback extends JsonHandler<TotalCountResponse> {
    final FeedOperationDialog owner;
    final Comment comment;

    CommentDeleteCallback(FeedOperationDialog owner, Comment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public final void onModelFailure(TotalCountResponse response) {

        ToastUtil.showMessageWithDuration(owner.activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onModelSuccess(TotalCountResponse response) {
        // The cast assumes the dialog was opened from NewFeedDetailActivity; any other activity
        // throws ClassCastException here.
        NewFeedDetailActivity activity = (NewFeedDetailActivity) owner.activity;
        activity.updateCommentCount(response.getTotal());
        ToastUtil.showMessageWithDuration(owner.activity,
                owner.activity.getString(R.string.delete_ok), Toast.LENGTH_SHORT);
    }
}
