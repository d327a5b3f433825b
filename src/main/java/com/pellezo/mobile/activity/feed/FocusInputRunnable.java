/*
 * When run, asks the system InputMethodManager to show the soft keyboard for the forward screen's
 * feedEditText. It uses SHOW_FORCED, so the keyboard stays up until it is hidden explicitly.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FocusInputRunnable implements Runnable {
    final FeedForwardActivity activity;

    FocusInputRunnable(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(activity.feedEditText, InputMethodManager.SHOW_FORCED);
    }
}
