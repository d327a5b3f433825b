/*
 * A runnable that shows a long feed_already_deleted toast through the application context, then
 * leaves the detail screen through onBackPressed.
 */
package com.pellezo.mobile.activity.feed;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class FeedDetailDeletedRunnable implements Runnable {

    final NewFeedDetailActivity activity;

    FeedDetailDeletedRunnable(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.feed_already_deleted, Toast.LENGTH_LONG);
        activity.onBackPressed();
    }
}
