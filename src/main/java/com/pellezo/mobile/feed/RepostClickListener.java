/*
 * Handles the item chosen in the long-press repost dialog.
 */
package com.pellezo.mobile.feed;

import android.content.DialogInterface;

import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.ProfileCompletionHelper;

final class RepostClickListener implements DialogInterface.OnClickListener {
    final Feed feed;
    final FeedLongClickListener owner;

    RepostClickListener(FeedLongClickListener feedLongClickListener, Feed feed) {
        this.owner = feedLongClickListener;
        this.feed = feed;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 is the only item, the repost entry, and any other index is ignored.
        switch (which) {
            case 0:
                // The repost first goes through ProfileCompletionHelper, with RepostCallback
                // deciding what happens after the check. The listener's source string is passed as
                // the helper's second argument.
                new ProfileCompletionHelper(this.owner.activityRef.get(), this.owner.source, true, new RepostCallback(this)).checkCompletion(false, true);
                return;
            default:
                return;
        }
    }
}
