/*
 * Finishes FeedCommentActivity when any button of its dialog is clicked, without setting a result
 * first.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final FeedCommentActivity activity;

    FinishClickListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        activity.finish();
    }
}
