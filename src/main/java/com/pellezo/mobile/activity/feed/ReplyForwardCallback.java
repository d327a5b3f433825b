/*
 * Handles the reply-and-forward request for ReplyCommentActivity. A success finishes the activity
 * with RESULT_OK and an "onPushForward" extra holding the state of the static forwardCheck box. A
 * model failure shows a short or long toast chosen by status.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedDetailResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ReplyForwardCallback extends JsonHandler<FeedDetailResponse> {

    final ReplyCommentActivity activity;

    ReplyForwardCallback(ReplyCommentActivity activity, Activity context, boolean status) {
        super(context, false);
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(FeedDetailResponse detailResponse) {
        super.onModelFailure(detailResponse);
        // Status 150 shows the server message as is. Status 1000 shows tip_not_allowed through the
        // application instance, and any other status joins push_fail and the server message with
        // ", ".
        if (detailResponse.getStatus() == 150) {
            ToastUtil.showMessageWithDuration(activity.getApplicationContext(), detailResponse.getMessage(), Toast.LENGTH_SHORT);
        } else if (1000 == detailResponse.getStatus()) {
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
        } else {
            String message = activity.getString(R.string.push_fail) + ", " + detailResponse.getMessage();
            ToastUtil.showMessageWithDuration(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onModelSuccess(FeedDetailResponse response) {
        Intent intent = new Intent();
        // forwardCheck is read through a static field, so it must still be initialized when the
        // response arrives.
        intent.putExtra("onPushForward",
            ReplyCommentActivity.forwardCheck.isChecked());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String body) {
        super.onRequestFailed(throwable, body);
    }

    /**
     * Overridden without calling super, so any base-class finish handling does not run for this
     * request.
     */
    @Override
    public final void onRequestFinished() {
    }
}
