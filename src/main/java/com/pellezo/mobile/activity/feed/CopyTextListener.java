/*
 * After a copy event, passes the forward screen's feedEditText and its current plain text back to
 * MentionTextUtils.setMentionText.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.view.CommentCopyListener;

final class CopyTextListener implements CommentCopyListener {
    final FeedForwardActivity activity;

    CopyTextListener(FeedForwardActivity feedForwardActivity) {
        this.activity = feedForwardActivity;
    }

    @Override
    public final void onCopy() {
        MentionTextUtils.setMentionText(activity.feedEditText, activity.feedEditText.getText().toString());
    }
}
