/*
 * Button handler for BindRequiredDialog that finishes the activity owning the dialog and then
 * dismisses the dialog itself.
 */
package com.pellezo.mobile.activity.settings;

import android.view.View;

class BindRequiredDialogClickListener implements View.OnClickListener {
    final BindRequiredDialog dialog;

    BindRequiredDialogClickListener(BindRequiredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.finish();
        dialog.dismiss();
    }
}
