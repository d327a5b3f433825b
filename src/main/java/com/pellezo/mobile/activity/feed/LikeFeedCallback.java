/*
 * A profile-completion callback for a like. Its onBlocked registers the action listener as the
 * feed's callback, then calls FeedActions.like with the detail activity, the current user id and
 * the tapped view. onAllowed does nothing.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.activity.feed.action.FeedActions;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class LikeFeedCallback implements ProfileCompletionCallback {

    final FeedDetailActionListener listener;

    final Feed feed;

    final View view;

    LikeFeedCallback(FeedDetailActionListener listener, Feed feed, View view) {
        this.listener = listener;
        this.feed = feed;
        this.view = view;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        // The listener is attached before the like call, so the feed has it when the action runs.
        feed.setCallback(listener);

        FeedActions.like(listener.activity, listener.activity.getCurrentUserId(), view);
    }
}
