/*
 * Handler on a given looper that dispatches the fragment's UI messages: 69633 reapplies the stored
 * READ_TYPE through changeReadType, 69634 hides the new-feeds toast, and any other code is
 * ignored.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.mobile.util.PreferenceUtil;

/**
 * 消息处理
 *
 */
final class FeedMessageHandler extends Handler {

    final FeedFragment feedFragment;

    FeedMessageHandler(FeedFragment feedFragment, Looper looper) {
        super(looper);
        this.feedFragment = feedFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 69633:
                feedFragment.changeReadType(PreferenceUtil.getInt(feedFragment.userId, "READ_TYPE", 0));
                break;

            case 69634:
                feedFragment.hideNewFeedsToast();
                break;

            default:
                break;
        }
    }
}
