/*
 * A runnable that scrolls selectedScrollView horizontally by a fixed offset derived from 68 dp.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.DisplayHelper;

final class CopyToMyFollowScrollRunnable implements Runnable {

    final CopyToMyFollowActivity activity;

    CopyToMyFollowScrollRunnable(CopyToMyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Example: if dpToPx(68) returns 136, the scroll is -136 / 2 - 8 = -76 px, which moves the
        // view 76 px to the left.
        activity.selectedScrollView.scrollBy(-DisplayHelper.getInstance(activity).dpToPx(68.0F) / 2 - 8, 0);
    }
}
