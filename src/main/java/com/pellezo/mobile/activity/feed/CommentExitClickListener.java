/*
 * On a click of any button of its dialog, sets result code 1213 on FeedCommentActivity and then
 * closes it with CommonUtil.closeActivity, so the code is already set when it closes.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

import com.pellezo.mobile.util.CommonUtil;

final class CommentExitClickListener implements
        DialogInterface.OnClickListener {
    final FeedCommentActivity activity;

    CommentExitClickListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(1213);
        CommonUtil.closeActivity(activity);
    }
}
