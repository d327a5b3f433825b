/*
 * A profile-completion callback that opens FeedForwardActivity for the detail screen's feed.
 * onAllowed does nothing, so the launch happens only from onBlocked.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.mobile.util.ProfileCompletionCallback;

final class FeedForwardClickListener implements ProfileCompletionCallback {

    final NewFeedDetailActivity activity;

    FeedForwardClickListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        // The launch is skipped while the feed or its entity is still unloaded.
        if (activity.feed == null || activity.feed.getEntity() == null) {
            return;
        }

        Intent intent = new Intent(activity, FeedForwardActivity.class);
        intent.putExtra(FeedForwardActivity.TARGET_FEED_KEY, (Parcelable) activity.feed);
        // The feed is passed under TARGET_FEED_KEY, and request code 16 identifies this launch
        // when its result returns.
        activity.startActivityForResult(intent, 16);
    }
}
