/*
 * Runnable posted with a delay that, when run, removes its key from the tracker that created it.
 */
package com.pellezo.mobile.api;

final class TimeoutTask implements Runnable {

    private final Object key;
    final TimeoutTracker tracker;

    TimeoutTask(TimeoutTracker tracker, Object key) {
        this.tracker = tracker;
        this.key = key;
    }

    @Override
    public final void run() {
        tracker.untrack(key);
    }
}
