/*
 * A feed action handler for NewFeedDetailActivity. It runs like and unlike only after
 * ProfileCompletionHelper has checked the user's profile, and it reloads the matching tab when a
 * value change is reported. Both actions share one flow: a double tap or a missing activity stops
 * early. Otherwise a helper built with sourceTag runs checkCompletion(false, true), and its
 * callback registers this object on the feed.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.ValueListener;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;

final class FeedDetailActionListener extends FeedActionHandler implements ValueListener {

    final NewFeedDetailActivity activity;

    public FeedDetailActionListener(NewFeedDetailActivity activity, Activity context, String locUserId) {
        super(context, locUserId);
        this.activity = activity;
    }

    @Override
    public final void onLikeClick(View view, Feed feed) {
        // isDoubleTap filters out a rapid repeat, so one gesture does not start two checks.
        if (CommonUtil.isDoubleTap() || (getActivity() == null)) {
            return;
        }

        // The like itself happens in LikeFeedCallback.onBlocked, not here.
        ProfileCompletionHelper handler = new ProfileCompletionHelper(getActivity(), sourceTag, true, new LikeFeedCallback(this, feed, view));
        handler.checkCompletion(false, true);
    }

    @Override
    public final void onUnlikeClick(View view, Feed feed) {
        // This is the same guard as onLikeClick, so a double tap on either button is dropped.
        if (CommonUtil.isDoubleTap() || (getActivity() == null)) {
            return;
        }

        // The unlike itself happens in UnlikeFeedCallback.onBlocked, not here.
        ProfileCompletionHelper handler = new ProfileCompletionHelper(getActivity(), sourceTag, true, new UnlikeFeedCallback(this, feed, view));
        handler.checkCompletion(false, true);
    }

    @Override
    public final void onValueChanged(int index) {
        // Index 0 reloads the like tab and selects its header, and index 1 does the same for the
        // unlike tab. Any other index is ignored. Both branches read activity.feed, so it must not
        // be null here.
        if (index == 0) {
            activity.likeTab.loadTab(activity.feedPresenter, activity.getCurrentUserId(), activity.feed.getFeedId(), true);
            activity.tabIndicator.selectTab(activity.tabIndicator.findViewById(R.id.feed_detail_list_tab_like));
        } else if (index == 1) {
            activity.unlikeTab.loadTab(activity.feedPresenter, activity.getCurrentUserId(), activity.feed.getFeedId(), true);
            activity.tabIndicator.selectTab(activity.tabIndicator.findViewById(R.id.feed_detail_list_tab_unlike));
        }
    }
}
