/*
 * Same three-position comment menu as CommentOwnMenuDialog, differing only in the label for
 * position 1, which comes from R.string.comment_rely. Clicks are dispatched by index, so the label
 * order in getOptions must match the cases in onClick.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;

/**
 * 特殊动态触发回复对话框
 */
public final class CommentRelyMenuDialog extends FeedOperationDialog {

    public CommentRelyMenuDialog(Activity context, Feed feed, Comment comment) {
        super(context, feed, comment);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 runs deleteComment, 1 runs requestFeedAuth, 2 cancels alertDialog, and anything
        // else is ignored.
        switch (which) {
            case 0:
                deleteComment();
                break;
            case 1:
                requestFeedAuth();
                break;
            case 2:
                alertDialog.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public final String[] getOptions() {
        return new String[] {
                activity.getString(R.string.comment_operate_detele),
                activity.getString(R.string.comment_rely),
                activity.getString(R.string.cancel),
        };
    }
}
