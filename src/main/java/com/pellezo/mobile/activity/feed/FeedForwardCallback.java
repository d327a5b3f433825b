package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.feed.FeedShareHelper;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FeedDetailResponse;
import com.pellezo.mobile.share.ShareReporter;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Handles the forward request. The push button is enabled again on every failure path and in
 * onRequestFinished, so it never stays disabled after a response.
 */
final class FeedForwardCallback extends JsonHandler<FeedDetailResponse> {
    final FeedForwardActivity activity;
    final boolean syncSina;

    FeedForwardCallback(FeedForwardActivity feedForwardActivity, Activity activity, boolean flag, boolean syncSina) {
        super(activity, false);
        this.activity = feedForwardActivity;
        this.syncSina = syncSina;
    }

    @Override
    public final void onModelFailure(FeedDetailResponse feedDetailResponse) {
        super.onModelFailure(feedDetailResponse);
        // Status 150 shows the server's message, and 1000 shows a fixed not-allowed tip. Status
        // 130 removes the local copy of the target feed. Any other status shows push_fail followed
        // by the server's message.
        if (feedDetailResponse.getStatus() == 150) {
            ToastUtil.showMessageWithDuration(activity.getApplicationContext(), feedDetailResponse.getMessage(), Toast.LENGTH_SHORT);
        } else if (1000 == feedDetailResponse.getStatus()) {
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
        } else if (feedDetailResponse.getStatus() == 130) {
            FeedDao.deleteFeed(activity, activity.userId, activity.targetFeed.getFeedId());
            activity.showFeedDeletedDialog();
        } else {
            ToastUtil.showMessageWithDuration(activity,
                    activity.getString(R.string.push_fail) + ", " + feedDetailResponse.getMessage(), Toast.LENGTH_SHORT);
        }
        activity.pushButton.setEnabled(true);
    }

    @Override
    public final void onModelSuccess(FeedDetailResponse feedDetailResponse) {
        ToastUtil.showMessageWithDuration(activity.getApplicationContext(), activity.getString(R.string.forward_success), Toast.LENGTH_SHORT);
        // Keeps the locally stored forward count in step with the server's total.
        FeedDao.updateFwCount(activity.getApplicationContext(), activity.userId, activity.targetFeed.getFeedId(), feedDetailResponse.getForwardTotal());
        // Sharing to Weibo needs both the checked box and the syncSina flag passed to the
        // constructor.
        if (activity.weiboCheckBox.isChecked() && syncSina) {
            FeedShareHelper.shareToWeibo(activity.getApplicationContext(), feedDetailResponse.getFeed());
        }
        // The checkbox state is saved per user and committed before the activity closes.
        PreferenceUtil.putBoolean(activity.userId, "last_uncompleted_feed_share_sina", activity.weiboCheckBox.isChecked());
        PreferenceUtil.commit();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("forwardTotal", feedDetailResponse.forwardTotal);
        bundle.putString("feedid", activity.targetFeed.getFeedId());
        bundle.putParcelable("data", feedDetailResponse.getFeed());
        intent.putExtras(bundle);
        // -1 is Activity.RESULT_OK. The result must be set before closeActivity so the caller
        // receives the new total, the feed id and the feed.
        activity.setResult(Activity.RESULT_OK, intent);
        if (activity.targetFeed.getEntity() instanceof NewsEntity) {
            // The third argument is 1 for news entities and 0 otherwise.
            ShareReporter.reportShare(7, 1, 1, activity.targetFeed.getFeedId());
        } else {
            ShareReporter.reportShare(7, 1, 0, activity.targetFeed.getFeedId());
        }
        CommonUtil.closeActivity(activity);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        super.onRequestFailed(error, content);
        activity.pushButton.setEnabled(true);
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        activity.pushButton.setEnabled(true);
    }
}
