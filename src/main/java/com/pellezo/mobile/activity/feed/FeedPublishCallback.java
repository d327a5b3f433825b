/*
 * Profile-completion callback that opens FeedPublishActivity with request code 4098 when onBlocked
 * fires; onAllowed does nothing.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Intent;

import com.pellezo.mobile.util.ProfileCompletionCallback;

/**
 * 打开发布页的回调
 *
 */
final class FeedPublishCallback implements ProfileCompletionCallback {
    FeedPublishCallback(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    final FeedFragment feedFragment;

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        Intent intent = new Intent(feedFragment.getActivity(), FeedPublishActivity.class);
        // SINGLE_TOP reuses the publish screen if it is already at the top of the stack, instead
        // of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        feedFragment.startActivityForResult(intent, 4098);
    }
}
