/*
 * Sets FeedCommentActivity's result code to 1213 whenever the dialog it is attached to is
 * dismissed; the activity itself is not finished here.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class CommentDismissListener implements
        DialogInterface.OnDismissListener {
    final FeedCommentActivity activity;

    CommentDismissListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.setResult(1213);
    }
}
