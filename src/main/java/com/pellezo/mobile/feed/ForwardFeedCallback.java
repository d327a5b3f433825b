/*
 * Callback given to ProfileCompletionHelper for a forward tap. The forward screen is opened from
 * onBlocked, while onAllowed does nothing.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.mobile.activity.feed.FeedForwardActivity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.ProfileCompletionCallback;

/**
 * 点击feed转发
 *
 */
final class ForwardFeedCallback implements ProfileCompletionCallback {

    final BaseFeedActionHandler owner;
    final Feed feed;


    ForwardFeedCallback(BaseFeedActionHandler owner, Feed feed) {
        this.owner = owner;
        this.feed = feed;
    }


    @Override
    public final void onAllowed() {
    }


    @Override
    public final void onBlocked() {
        if (feed != null && feed.getEntity() != null) {
            Intent intent = new Intent(owner.getActivity(), FeedForwardActivity.class);
            intent.putExtra(FeedForwardActivity.TARGET_FEED_KEY, (Parcelable) feed);
            // Request code 2001 goes through launchForResult, so the fragment or activity that
            // owns the handler receives the result.
            owner.launchForResult(intent, 2001);
        }
    }

}
