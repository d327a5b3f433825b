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

    FeedPublishActionListener(FeedPublishActivity feedpublishactivity) {
        activity = feedpublishactivity;
    }

    public final void onAllowed() {}

    public final void onBlocked() {
        CommonUtil.hideSoftKeyboard(activity);
        // A video post needs non-empty trimmed text, no upload in progress and a video path. With
        // no path, nothing happens and no message is shown.
        if (activity.isVideo) {
            String s = activity.contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showMessage(activity, activity.getString(R.string.video_text_empty));
            }else if (activity.videoUploading) {
                ToastUtil.showMessage(activity, activity.getString(R.string.video_is_uploading));
            } else if (!TextUtils.isEmpty(activity.videoPath)) {
                FeedPublishActivity.access$2900(activity, activity.videoPath);
                return;
            }
            return;
        } else {
            // The button stays unclickable until re-enabled; FeedPublishCallback2 re-enables it on
            // failure.
            activity.publishButton.setClickable(false);
            FeedPublishActivity.access$6300(activity);
            return;
        }
    }
}
