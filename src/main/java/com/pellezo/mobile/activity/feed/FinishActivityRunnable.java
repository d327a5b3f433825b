/*
 * When run, finishes the FeedForwardActivity held by a ResultOnClickListener. That listener posts
 * this runnable 300 ms after setting the result.
 */
package com.pellezo.mobile.activity.feed;

final class FinishActivityRunnable implements Runnable {
    final ResultOnClickListener listener;

    FinishActivityRunnable(ResultOnClickListener resultOnClickListener) {
        this.listener = resultOnClickListener;
    }

    @Override
    public final void run() {
        this.listener.activity.finish();
    }
}
