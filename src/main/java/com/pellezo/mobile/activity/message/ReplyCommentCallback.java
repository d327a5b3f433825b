/*
 * Handles the reply to a feed request made for the selected mention. When a feed arrives, it is
 * stored on the activity and the reply screen opens with the mention turned into a target comment.
 * An error shows a short load-failed toast.
 */
package com.pellezo.mobile.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.ReplyCommentActivity;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.ShowFeedResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ReplyCommentCallback extends JsonHandler<ShowFeedResponse> {
    final MentionAboutMeActivity activity;

    ReplyCommentCallback(MentionAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable error, String content)
    {
        ToastUtil.showMessageRes(activity, R.string.loadfailed, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onModelSuccess(ShowFeedResponse result)
    {
        activity.selectedFeed = result.getFeed();
        // A null feed leaves selectedFeed null and opens nothing.
        if (activity.selectedFeed != null)
        {
            Intent intent = new Intent(activity, ReplyCommentActivity.class);
            Bundle bundle = new Bundle();
            // The comment takes the mention's content, its comment id as a string, and its user id
            // and name as owner. It travels with the feed inside one bundle under the "data"
            // extra.
            Comment comment = new Comment();
            comment.setContent(activity.selectedMention.getContent());
            comment.setId(Long.toString(activity.selectedMention.getCommentId()));
            comment.setOwner(activity.selectedMention.getUserId());
            comment.setOwnerName(activity.selectedMention.getUserName());
            bundle.putParcelable("target_comment", comment);
            bundle.putParcelable("target_feed", activity.selectedFeed);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }
}
