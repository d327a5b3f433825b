/*
 * A profile-completion callback that opens FeedCommentActivity for the detail screen's feed.
 * onAllowed does nothing, so the screen opens only from onBlocked.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.mobile.util.ProfileCompletionCallback;

final class FeedCommentClickListener implements ProfileCompletionCallback {

    final NewFeedDetailActivity activity;

    FeedCommentClickListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        // Nothing is opened while the feed or its entity is still unloaded.
        if (activity.feed == null || activity.feed.getEntity() == null) {
            return;
        }

        Intent intent = new Intent(activity, FeedCommentActivity.class);
        intent.putExtra("target_feed", (Parcelable) activity.feed);
        // Request code 20 identifies this launch when the comment screen returns its result.
        activity.startActivityForResult(intent, 20);
    }
}
