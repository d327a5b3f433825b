package com.pellezo.mobile.activity.message;

import de.greenrobot.event.EventBus;

/**
 * When run, posts the refresh_complete event on the default EventBus; MessageRefreshCallback
 * schedules it 30 seconds after an auto-refresh starts.
 */
final class RefreshRunnable implements Runnable {
    final MessageRefreshCallback owner;

    RefreshRunnable(MessageRefreshCallback owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        EventBus.getDefault().post("refresh_complete");
    }
}
