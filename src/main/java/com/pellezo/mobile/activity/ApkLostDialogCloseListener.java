/*
 * Click handler that closes the MainApkLostDialog passed to its constructor whenever the view it
 * is attached to is clicked.
 */
package com.pellezo.mobile.activity;

import android.view.View;

class ApkLostDialogCloseListener implements View.OnClickListener {
    final MainApkLostDialog dialog;

    ApkLostDialogCloseListener(MainApkLostDialog mainApkLostDialog) {
        this.dialog = mainApkLostDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
