/*
 * Runnable that forces the soft keyboard open for FeedCommentActivity's content field through
 * InputMethodManager with SHOW_FORCED; because it is a Runnable, it can be posted to run later.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
    final FeedCommentActivity activity;

    ShowSoftInputTask(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.contentEdit,
                InputMethodManager.SHOW_FORCED);
    }
}
