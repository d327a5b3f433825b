/*
 * On a copy callback, re-applies mention formatting to FeedCommentActivity's content field by
 * passing its current text to MentionTextUtils.setMentionText.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.view.CommentCopyListener;

final class MentionCopyListener implements CommentCopyListener {
    final FeedCommentActivity activity;

    MentionCopyListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCopy() {
        MentionTextUtils.setMentionText(activity.contentEdit,
                activity.contentEdit.getText().toString());
    }
}
