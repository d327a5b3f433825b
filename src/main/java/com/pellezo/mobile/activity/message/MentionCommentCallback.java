/*
 * Handles the first load of comments that mention the user. On success it records the server's
 * total, appends the returned comments to the activity's list, pushes that list into the adapter,
 * and asks the activity to update which list is visible. A failure with status 100 shows the
 * server's message as a short toast.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.CommentDetail;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MentionCommentResponse;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class MentionCommentCallback extends JsonHandler<MentionCommentResponse> {
    final MentionAboutMeActivity activity;

    MentionCommentCallback(MentionAboutMeActivity activity, Activity host, boolean showProgress)
    {
        super(host, true);
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(MentionCommentResponse response)
    {
        if (response.getStatus() == 100)
        {
            ToastUtil.showMessageWithDuration(JwApplication.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onModelSuccess(MentionCommentResponse response)
    {
        List<CommentDetail> data = response.getComments();
        // The total is stored before the null check, so the scroll listener's paging limit changes
        // even when no comments come back.
        activity.pendingCommentIndex = response.getTotal();
        if (data != null)
        {
            activity.comments.addAll(data);
            activity.commentAdapter.setItems(activity.comments);
        }
        activity.updateListVisibility();
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
    }
}
