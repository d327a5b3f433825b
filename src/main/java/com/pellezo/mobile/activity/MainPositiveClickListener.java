/*
 * Dismisses the dialog and starts the update service through activity.updateChecker when which is
 * 0. Any other value is ignored, and the dialog stays open.
 */
package com.pellezo.mobile.activity;

import android.content.DialogInterface;

final class MainPositiveClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainPositiveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            dialog.dismiss();
            activity.updateChecker.startUpdateService();
            return;
        }
    }
}
