/*
 * Handles the comment-post response for ReplyCommentActivity. On success, it packs the new comment
 * and the response total into a Bundle under "data" and "total". If the static forwardCheck box is
 * checked, it passes that intent to forwardComment. Otherwise it sets RESULT_OK on the target
 * activity and closes the reply screen. A failure shows a toast chosen by status, using the target
 * activity as the context.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class ReplyPushCallback extends JsonHandler<CommentResponse> {

    final ReplyCommentActivity activity;

    final String targetId;

    final Activity context;

    ReplyPushCallback(ReplyCommentActivity activity, Activity context, boolean showProgress, String targetId, Activity targetActivity) {
        super(context, false);

        this.activity = activity;
        this.targetId = targetId;
        // The stored context is targetActivity, not the context passed to super, so toasts and
        // setResult go through the target.
        this.context = targetActivity;
    }

    @Override
    public final void onModelFailure(CommentResponse commentResponse) {

        super.onModelFailure(commentResponse);
        // Status 150 shows the server message, and 1000 shows tip_not_allowed. Any other status
        // joins push_fail and the message with "," and no space.
        if (commentResponse.getStatus() == 150) {
            ToastUtil.showMessageWithDuration(context, commentResponse.getMessage(), Toast.LENGTH_SHORT);
        } else if (1000 == commentResponse.getStatus()) {
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
        } else {
            String message = context.getString(R.string.push_fail) + "," + commentResponse.getMessage();
            ToastUtil.showMessageWithDuration(context, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onModelSuccess(CommentResponse commentResponse) {
        Comment comment = commentResponse.getComment();
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putInt("total", commentResponse.total);
        bundle.putParcelable("data", comment);
        intent.putExtras(bundle);

        boolean forwardChecked = ReplyCommentActivity.forwardCheck.isChecked();
        // When forwarding, this method neither sets a result nor closes the screen. The prepared
        // intent goes to forwardComment along with targetId.
        if (forwardChecked) {
            ReplyCommentActivity.forwardComment(activity, targetId, intent);
        } else {
            // The result is set on the target activity before the reply screen is closed.
            context.setResult(Activity.RESULT_OK, intent);
            CommonUtil.closeActivity(activity);
        }
    }

}
