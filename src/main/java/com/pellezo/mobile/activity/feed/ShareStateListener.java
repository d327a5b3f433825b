/*
 * Passes a share authorization result to FeedForwardActivity's handler: message 4097 on success,
 * 4098 on failure. ForwardHandler maps these to forwardFeed(true) and forwardFeed(false). If the
 * handler is null, the result is dropped.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.share.AuthCallback;

final class ShareStateListener implements AuthCallback {
    final FeedForwardActivity activity;

    ShareStateListener(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void onSuccess() {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(4097);
        }
    }

    @Override
    public final void onFailure() {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(4098);
        }
    }
}
