/*
 * Click listener that passes the click to the GradeChangeDialog's confirmListener when one is set,
 * then dismisses that dialog in either case.
 */
package com.pellezo.mobile.payment;

import android.view.View;

class GradeChangeConfirmListener implements View.OnClickListener {
	final GradeChangeDialog dialog;

	GradeChangeConfirmListener(GradeChangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.confirmListener != null)
			dialog.confirmListener.onClick(view);
		dialog.dismiss();
	}
}
