/*
 * Runnable that hides MyFriendsActivity's overlayView when run, and does nothing if that view is
 * null.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

final class DelayedHideRunnable implements Runnable {
    final MyFriendsActivity activity;

    private DelayedHideRunnable(MyFriendsActivity myFriendsActivity) {
        this.activity = myFriendsActivity;
    }

    /**
     * The marker byte is ignored; this constructor only forwards to the private one.
     */
    DelayedHideRunnable(MyFriendsActivity myFriendsActivity, byte marker) {
        this(myFriendsActivity);
    }

    @Override
    public final void run() {
        if (this.activity.overlayView != null) {
            this.activity.overlayView.setVisibility(View.GONE);
        }
    }
}
