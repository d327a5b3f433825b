/*
 * Follow-up for the profile completion check started by RepostClickListener: onBlocked opens the
 * forward screen with the long-pressed feed attached, and onAllowed does nothing.
 */
package com.pellezo.mobile.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.mobile.activity.feed.FeedForwardActivity;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class RepostCallback implements ProfileCompletionCallback {
    final RepostClickListener clickListener;

    RepostCallback(RepostClickListener repostClickListener) {
        this.clickListener = repostClickListener;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        // The activity comes from the long-click listener's weak reference, which is read twice
        // here, once to build the intent and once to start it.
        Intent intent = new Intent((Context) this.clickListener.owner.activityRef.get(), FeedForwardActivity.class);
        intent.putExtra(FeedForwardActivity.TARGET_FEED_KEY, (Parcelable) this.clickListener.feed);
        this.clickListener.owner.activityRef.get().startActivity(intent);
    }
}
