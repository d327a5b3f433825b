/*
 * A runnable that passes feedPresenter, activity.userId, the current feed id and true to
 * forwardTab.loadTab, then selects the forward tab header. activity.feed must not be null when it
 * runs.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.R;

/**
 * Reloads the forward list and selects the forward tab.
 */
final class FeedDetailForwardTabRefresher implements Runnable {

    final NewFeedDetailActivity activity;

    FeedDetailForwardTabRefresher(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.forwardTab.loadTab(activity.feedPresenter, activity.userId, activity.feed.getFeedId(), true);
        activity.tabIndicator.selectTab(activity.tabIndicator.findViewById(R.id.feed_detail_list_tab_forward));
    }
}
