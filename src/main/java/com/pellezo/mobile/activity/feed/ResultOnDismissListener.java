/*
 * Sets result code 1213 on FeedForwardActivity whenever the dialog is dismissed, for any reason.
 * It does not finish the activity itself.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class ResultOnDismissListener implements DialogInterface.OnDismissListener {
    final FeedForwardActivity activity;

    ResultOnDismissListener(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.setResult(1213);
    }
}
