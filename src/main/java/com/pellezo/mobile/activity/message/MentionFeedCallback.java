/*
 * Handles the first load of feeds that mention the user. On success it records the server's total,
 * appends the returned feeds to the activity's list, hands that list to the feed adapter, and asks
 * the activity to update which list is visible. A failure with status 100 shows the server's
 * message as a toast.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MentionFeedResponse;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class MentionFeedCallback extends JsonHandler<MentionFeedResponse> {
    final MentionAboutMeActivity activity;

    MentionFeedCallback(MentionAboutMeActivity activity, Activity host, boolean showProgress)
    {
        super(host, true);
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(MentionFeedResponse response)
    {
        if (response.getStatus() == 100)
        {
            ToastUtil.showMessageWithDuration(JwApplication.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onModelSuccess(MentionFeedResponse response)
    {
        List<Feed> data = response.getFeeds();
        // The total is set before the null check, so the feed scroll listener's paging limit
        // changes even when no feeds are returned.
        activity.pendingFeedIndex = response.getTotal();
        if (data != null)
        {
            activity.feeds.addAll(data);
            activity.feedAdapter.replaceFeeds(activity.feeds);
        }
        activity.updateListVisibility();
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
    }
}
