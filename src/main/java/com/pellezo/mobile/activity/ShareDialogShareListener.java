/*
 * Click handler that dismisses its ShareDialog, then asks the dialog's activity to show managed
 * dialog 10024 with no arguments.
 */
package com.pellezo.mobile.activity;

import android.view.View;

class ShareDialogShareListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareDialogShareListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.activity.showManagedDialog(10024, null);
	}
}
