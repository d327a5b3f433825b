/*
 * Turns the share result messages sent by ShareStateListener into forwardFeed calls on
 * FeedForwardActivity. Message 4097 calls forwardFeed(true), 4098 calls forwardFeed(false), and
 * any other code is ignored. Handling runs on the looper of the thread that created this handler.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Handler;
import android.os.Message;

final class ForwardHandler extends Handler {
    final FeedForwardActivity activity;

    ForwardHandler(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 4097:
                activity.forwardFeed(true);
                break;
            case 4098:
                activity.forwardFeed(false);
                break;
        }
    }
}
