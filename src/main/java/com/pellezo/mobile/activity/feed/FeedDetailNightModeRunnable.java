/*
 * A runnable that sets detailView to night mode unless the current user's saved read mode is
 * "day". A missing value defaults to "day", and nothing here switches the view back to day.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.PreferenceUtil;

final class FeedDetailNightModeRunnable implements Runnable {

    final NewFeedDetailActivity activity;

    FeedDetailNightModeRunnable(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String mode = PreferenceUtil.getString(activity.getCurrentUserId(), "read_mode_dayornight", "day");
        if (!mode.equals("day")) {
            activity.detailView.setThemeMode(ThemeMode.MODE_NIGHT);
        }
    }
}
