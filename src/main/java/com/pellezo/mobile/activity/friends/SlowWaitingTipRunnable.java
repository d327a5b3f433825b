/*
 * Swaps the fragment's waiting text for the slow-waiting tip, but only if fragment.isWaiting is
 * still true when the Runnable runs.
 */
package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.R;

/**
 * 长时间等待的提示的Runnable.
 * 
 */
final class SlowWaitingTipRunnable implements Runnable {

    /** Fragment */
    final FriendsFragment fragment;

    SlowWaitingTipRunnable(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception, such as getString failing on a fragment no longer attached, is printed
        // and ignored.
        try {
            if (fragment.isWaiting) {
                fragment.updateWaitingText(fragment.getString(R.string.tip_slow_waiting));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
