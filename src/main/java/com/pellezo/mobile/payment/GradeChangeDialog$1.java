package com.pellezo.mobile.payment;

import android.view.View;

/**
 * Confirm handler. It runs confirmListener, if set, and then dismisses the dialog.
 */
class GradeChangeDialog$1 implements View.OnClickListener {
	final GradeChangeDialog dialog;

	GradeChangeDialog$1(GradeChangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.confirmListener != null)
			dialog.confirmListener.onClick(view);
		dialog.dismiss();
	}
}
