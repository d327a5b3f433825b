/*
 * Option dialog for a comment: getOptions supplies the labels, and onClick dispatches on the
 * tapped index into the FeedOperationDialog actions.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;

/**
 * 动态评论操作
 */
public final class CommentOperateListener extends FeedOperationDialog {

    public CommentOperateListener(Activity activity, Feed feed, Comment comment) {
        super(activity, feed, comment);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes follow the getOptions array, so both must change together; index 3, the cancel
        // label, closes the dialog.
        switch (which) {
            case 0: requestUserAuth(); break;
            case 1: deleteComment();   break;
            case 2: requestFeedAuth(); break;
            case 3: alertDialog.cancel();
        }
    }

    @Override
    public final String[] getOptions() {
        // Labels are read from resources on each call.
        return new String[]{
                activity.getString(R.string.comment_operate_sixin),
                activity.getString(R.string.comment_operate_detele),
                activity.getString(R.string.reply_comment),
                activity.getString(R.string.cancel)};
    }

}
