/*
 * Dismiss listener that finishes the activity owning the held MaxLeaveMessageDialog; the dismissed
 * dialog passed in is not used.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;

final class DialogDismissFinishListener implements DialogInterface.OnDismissListener {
    final MaxLeaveMessageDialog dialog;

    DialogDismissFinishListener(MaxLeaveMessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dismissed)
    {
        dialog.activity.finish();
    }
}
