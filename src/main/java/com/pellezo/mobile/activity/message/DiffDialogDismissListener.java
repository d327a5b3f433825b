/*
 * Click listener that dismisses the DiffDialog it was built with, whatever view it is attached to.
 */
package com.pellezo.mobile.activity.message;

import android.view.View;

class DiffDialogDismissListener implements View.OnClickListener {

	final DiffDialog dialog;

	DiffDialogDismissListener(DiffDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
