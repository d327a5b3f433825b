/*
 * Handles the server reply to posting a comment from FeedCommentActivity. On failure it shows a
 * toast chosen by status code; for status 131 it instead drops the feed from the local FeedDao
 * store and shows the deleted-feed dialog. On success it records the new comment total, forwards
 * the same text if asked, and closes the activity with RESULT_OK and the total and feed id as
 * extras.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class CommentPushCallback extends JsonHandler<CommentResponse> {
    /**
     * The posted text, kept so a successful comment can be forwarded with the same words.
     */
    final String content;
    final FeedCommentActivity activity;

    CommentPushCallback(FeedCommentActivity activity, Activity mActivity,
            boolean isHideProgress, String content) {
        super(mActivity, false);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onModelFailure(CommentResponse response) {
        // Nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            if (response.getStatus() == 150) {
                ToastUtil.showMessageWithDuration(
                        activity.getApplicationContext(), response.getMessage(),
                        Toast.LENGTH_SHORT);
            } else if (1000 == response.getStatus()) {
                ToastUtil.showMessageRes(
                        JwApplication.getInstance(),
                        R.string.tip_not_allowed, Toast.LENGTH_LONG);
            } else if (response.getStatus() == 131) {
                FeedDao.deleteFeed(activity, activity.userId,
                        activity.targetFeed.getFeedId());
                activity.showFeedDeletedDialog();
            } else {
                ToastUtil.showMessageRes(
                        JwApplication.getInstance(), R.string.data_error,
                        Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public final void onModelSuccess(CommentResponse response) {
        // The local comment count is updated before the finishing check, so it is stored even if
        // the activity is already closing.
        FeedDao.updateCommentNum(activity.getApplicationContext(),
                activity.getCurrentUserId(), activity.targetFeed.getFeedId(),
                response.getTotal());
        if (!activity.isFinishing()) {
            // Forwarding is a second request, made only when the forward checkbox was ticked.
            if (activity.forwardCheck.isChecked()) {
                activity.forwardComment(content);
            }

            ToastUtil.showMessageWithDuration(activity,
                    activity.getString(R.string.push_success),
                    Toast.LENGTH_SHORT);
            Intent data = new Intent();
            data.putExtra("commentTotal", response.getTotal());
            data.putExtra("feedid", activity.targetFeed.getFeedId());
            // Set before CommonUtil.closeActivity is called, so the result and its extras are in
            // place when the activity ends.
            activity.setResult(Activity.RESULT_OK, data);
            CommonUtil.closeActivity(activity);
        }
    }
}
