/*
 * Runnable that restarts location lookup on the publish activity; FeedLocateCallback posts it to
 * the UI thread for a retry.
 */
package com.pellezo.mobile.activity.feed;

final class LocateRetryTask implements Runnable {
    final FeedLocateCallback callback;

    LocateRetryTask(FeedLocateCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        callback.activity.startLocating();
    }
}
