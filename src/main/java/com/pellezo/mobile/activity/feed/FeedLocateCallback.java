/*
 * Receives the outcome of a location lookup for the publish activity and updates its location
 * state and views. A failure, or a result with no address, counts as a failed attempt. The first
 * two failed attempts trigger a retry via LocateRetryTask on the UI thread, and the third gives up
 * and shows the slow network message. Both paths end by letting the activity refresh its publish
 * button.
 */
package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.LocationCallback;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;
import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

final class FeedLocateCallback implements LocationCallback {
    final FeedPublishActivity activity;

    FeedLocateCallback(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocateFailed() {
        activity.locateAttempts = 1 + activity.locateAttempts;
        // Attempts 1 and 2 retry and attempt 3 gives up, so at most three lookups fail before the
        // failure text is shown.
        if (activity.locateAttempts < 3) {
            activity.runOnUiThread(new LocateRetryTask(this));
            return;
        }
        activity.locationEnabled = false;
        activity.locating = false;
        activity.locateView.setEnabled(true);
        ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.slownetwork, Toast.LENGTH_SHORT);
        activity.locatingView.setVisibility(View.GONE);
        activity.lbsRoot.setVisibility(View.VISIBLE);
        activity.locateView.setText(R.string.feed_pub_locate_failed);
        activity.updatePublishButton();
    }

    @Override
    public final void onLocated(RenRenLocation location) {
        activity.locating = false;
        activity.locateView.setEnabled(true);
        if (location != null && !TextUtils.isEmpty(location.address)) {
            activity.lbsRoot.setVisibility(View.VISIBLE);
            activity.locatingView.setVisibility(View.GONE);
            activity.locateView.setText(location.address);
            // Coordinates are narrowed to float when stored on the activity.
            activity.longitude = (float)location.longitude;
            activity.latitude = (float)location.latitude;
            activity.locationEnabled = true;
        } else {
            onLocateFailed();
        }
        activity.updatePublishButton();
    }
}
