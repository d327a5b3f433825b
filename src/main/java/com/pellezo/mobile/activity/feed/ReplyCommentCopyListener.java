/*
 * A copy listener that re-applies mention formatting to contentEdit. It passes the field's current
 * text back through MentionTextUtils.setMentionText.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.view.CommentCopyListener;

final class ReplyCommentCopyListener implements CommentCopyListener {

    final ReplyCommentActivity activity;

    ReplyCommentCopyListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCopy() {
        MentionTextUtils.setMentionText(activity.contentEdit, activity.contentEdit.getText().toString());
    }
}
