/*
 * Profile-completion callback that opens a feed's screen for a result, using request code 2002.
 * onAllowed does nothing. onBlocked opens the detail screen when the feed entity's category is
 * above 0 and the comment screen otherwise, launching through the owner handler.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.mobile.activity.feed.FeedCommentActivity;
import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class FeedDetailClickListener implements ProfileCompletionCallback {

    final BaseFeedActionHandler owner;

    final Feed feed;

    FeedDetailClickListener(BaseFeedActionHandler owner, Feed feed) {
        this.owner = owner;
        this.feed = feed;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        // A null feed or null entity leaves the callback with no effect.
        if (feed != null && feed.getEntity() != null) {
            // Category 1 or higher goes to the detail screen with type_feed 10001, while 0 or a
            // negative category goes to the comment screen.
            if (feed.getEntity().getCategory() > 0) {
                Intent intent = new Intent(owner.getActivity(),
                        NewFeedDetailActivity.class);
                // The cast needs the feed object to be Parcelable at runtime or it throws
                // ClassCastException; the detail screen gets it under "feed" and the comment
                // screen under "target_feed".
                intent.putExtra("feed", (Parcelable) feed);
                intent.putExtra("type_feed",
                        10001);
                owner.launchForResult(intent, 2002);
            } else {
                Intent intent = new Intent(owner.getActivity(),
                        FeedCommentActivity.class);
                intent.putExtra("target_feed", (Parcelable) feed);
                owner.launchForResult(intent, 2002);
            }
        }
    }
}
