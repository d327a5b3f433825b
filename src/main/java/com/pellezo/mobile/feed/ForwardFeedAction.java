/*
 * Profile-completion callback for FeedActionDialog.submitRequest. When the check reports
 * onBlocked, it opens the forward screen for the dialog's feed with request code 16, so the result
 * returns to the dialog's activity; onAllowed does nothing.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.mobile.activity.feed.FeedForwardActivity;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class ForwardFeedAction implements ProfileCompletionCallback {
    final FeedActionDialog owner;

    ForwardFeedAction(FeedActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        Intent intent = new Intent(owner.activity, FeedForwardActivity.class);
        intent.putExtra(FeedForwardActivity.TARGET_FEED_KEY, (Parcelable) owner.feed);
        owner.activity.startActivityForResult(intent,
                16);
    }

}
