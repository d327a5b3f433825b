package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ProfileCompletionCallback;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Starts the publish when the profile check reports blocked; onAllowed does nothing.
 */
final class FeedPublishActionListener implements ProfileCompletionCallback {
    final FeedPublishActivity activity;

    FeedPublishActionListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    public final void onAllowed() {}

    public final void onBlocked() {
        CommonUtil.hideSoftKeyboard(activity);
        // A video post needs non-empty trimmed text, no upload in progress and an uploaded video id.
        // With no id, nothing happens and no message is shown.
        if (activity.videoReady) {
            String text = activity.contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showMessage(activity, activity.getString(R.string.video_text_empty));
            }else if (activity.uploading) {
                ToastUtil.showMessage(activity, activity.getString(R.string.video_is_uploading));
            } else if (!TextUtils.isEmpty(activity.videoId)) {
                activity.publishVideo(activity.videoId);
                return;
            }
            return;
        } else {
            // The button stays unclickable until re-enabled; FeedPublishResultCallback re-enables it on
            // failure.
            activity.pushButton.setClickable(false);
            activity.publishFeed();
            return;
        }
    }
}
