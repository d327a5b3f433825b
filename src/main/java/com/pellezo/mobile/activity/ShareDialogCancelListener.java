/*
 * Click handler that only dismisses its ShareDialog, changing no preferences and opening no
 * further dialog.
 */
package com.pellezo.mobile.activity;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareDialogCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
