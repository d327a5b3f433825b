package com.pellezo.mobile.activity.settings;

import android.view.View;

/**
 * Acknowledge button of the password-change-failed dialog (AccountManager): closes it.
 */
class PasswordFailedDialogCloseListener implements View.OnClickListener {
    final AccountManager dialog;

    PasswordFailedDialogCloseListener(AccountManager dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
