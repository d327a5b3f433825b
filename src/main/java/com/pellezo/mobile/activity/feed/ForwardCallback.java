/*
 * Handles the server reply to forwarding the target feed from FeedCommentActivity. Failures show a
 * toast chosen by status code after the base handling. Success stores the new forward count in
 * FeedDao and sets a RESULT_OK result carrying the count and the returned feed, without closing
 * the activity. When the request finishes, the push button is enabled again.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedDetailResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ForwardCallback extends JsonHandler<FeedDetailResponse> {
    final FeedCommentActivity activity;

    ForwardCallback(FeedCommentActivity activity, Activity dialogActivity,
            boolean isHideProgress) {
        super(dialogActivity, false);
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(FeedDetailResponse response) {
        super.onModelFailure(response);
        // Status 150 shows the server message, 1000 shows tip_not_allowed, and any other status
        // shows push_fail followed by the server message.
        if (response.getStatus() == 150) {
            ToastUtil.showMessageWithDuration(
                    activity.getApplicationContext(), response.getMessage(),
                    Toast.LENGTH_SHORT);
        } else if (1000 == response.getStatus()) {
            ToastUtil.showMessageRes(
                    JwApplication.getInstance(),
                    R.string.tip_not_allowed, Toast.LENGTH_LONG);
        } else {
            ToastUtil.showMessageWithDuration(activity,
                    activity.getString(R.string.push_fail) + ", "
                            + response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onModelSuccess(FeedDetailResponse response) {
        FeedDao.updateFwCount(activity.getApplicationContext(),
                activity.getCurrentUserId(), activity.targetFeed.getFeedId(),
                response.getForwardTotal());
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // Extras go in a Bundle under forwardTotal and data, for the caller to read once the
        // activity ends.
        bundle.putInt("forwardTotal", response.forwardTotal);
        bundle.putParcelable("data", response.getFeed());
        data.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, data);
        ToastUtil.showMessageWithDuration(
                activity.getApplicationContext(),
                activity.getString(R.string.forward_success),
                Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRequestFailed(Throwable t, String strMsg) {
        super.onRequestFailed(t, strMsg);
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        // Re-enabled here so a finished request, successful or not, lets the user push again.
        activity.pushButton.setEnabled(true);
    }
}
