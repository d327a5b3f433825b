/*
 * A runnable that moves listView to position 1 only when typeFeed is 10001. Any other type leaves
 * the list where it is.
 */
package com.pellezo.mobile.activity.feed;

final class FeedDetailScrollRunnable implements Runnable {

    final NewFeedDetailActivity activity;

    FeedDetailScrollRunnable(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.typeFeed == 10001) {
            activity.listView.setSelection(1);
        }
    }
}
