/*
 * Handles dialog clicks by the which value. 0 dismisses the dialog and starts the update service
 * through activity.updateChecker. 1 only dismisses. Any other value does nothing.
 */
package com.pellezo.mobile.activity;

import android.content.DialogInterface;

final class MainConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            dialog.dismiss();
            activity.updateChecker.startUpdateService();
            break;
        case 1:
            dialog.dismiss();
            break;
        }
    }
}
