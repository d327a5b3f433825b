/*
 * Dialog button listener that sets result code 1213 on FeedForwardActivity. It then finishes the
 * activity 300 ms later through a FinishActivityRunnable posted on the currently focused view.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class ResultOnClickListener implements DialogInterface.OnClickListener {
    final FeedForwardActivity activity;

    ResultOnClickListener(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.setResult(1213);
        activity.getCurrentFocus().postDelayed(new FinishActivityRunnable(this), 300L);
    }
}
