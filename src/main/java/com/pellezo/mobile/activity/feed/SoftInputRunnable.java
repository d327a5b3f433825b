/*
 * Forces the soft keyboard open for FeedCommentActivity's content field via
 * InputMethodManager.showSoftInput with SHOW_FORCED when run, so it can be posted to a handler or
 * view.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class SoftInputRunnable implements Runnable {
    final FeedCommentActivity activity;

    SoftInputRunnable(FeedCommentActivity activity) {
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
