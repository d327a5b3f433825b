/*
 * Dialog button listener that finishes FeedForwardActivity for any button. Unlike
 * ResultOnClickListener, it sets no result first.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final FeedForwardActivity activity;

    FinishOnClickListener(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
