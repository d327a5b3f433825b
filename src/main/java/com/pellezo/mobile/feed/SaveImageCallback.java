/*
 * Callback given to ProfileCompletionHelper for a like tap: onBlocked runs FeedActions.like with
 * the handler's activity, source tag and the tapped view, and onAllowed does nothing.
 */
package com.pellezo.mobile.feed;

import android.view.View;

import com.pellezo.mobile.activity.feed.action.FeedActions;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class SaveImageCallback implements ProfileCompletionCallback {

    final BaseFeedActionHandler owner;
    final View view;


    SaveImageCallback(BaseFeedActionHandler owner, View view) {
        this.owner = owner;
        this.view = view;
    }


    @Override
    public final void onAllowed() {
    }


    @Override
    public final void onBlocked() {
        FeedActions.like(owner.getActivity(), owner.sourceTag, view);
    }
}
