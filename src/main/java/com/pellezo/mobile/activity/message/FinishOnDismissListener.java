/*
 * Dismiss listener that finishes the leave-message activity whenever the dialog it is attached to
 * is dismissed, whichever dialog that is.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final LeaveMessageActivity activity;

    FinishOnDismissListener(LeaveMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.finish();
    }
}
