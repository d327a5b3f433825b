package com.pellezo.mobile.activity;

import android.view.View;

/**
 * Acknowledge button of ReplaceApkLostDialog: closes the dialog and its screen.
 */
class ReplaceApkLostDialogCloseListener implements View.OnClickListener {
    final ReplaceApkLostDialog dialog;

    ReplaceApkLostDialogCloseListener(ReplaceApkLostDialog replaceApkLostDialog) {
        this.dialog = replaceApkLostDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.dialog.activity.finish();
    }
}
