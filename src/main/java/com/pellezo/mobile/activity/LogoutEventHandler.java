/*
 * Finishes its BaseActivity when the string event "event.logout" arrives on the main thread; any
 * other string is ignored.
 */
package com.pellezo.mobile.activity;

public final class LogoutEventHandler {
    final BaseActivity activity;

    private LogoutEventHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read and only selects this package-visible constructor.
     */
    LogoutEventHandler(BaseActivity activity, byte unused) {
        this(activity);
    }

    public final void onEventMainThread(String event) {
        if ("event.logout".equals(event)) {
            activity.finish();
        }
    }
}
