package com.pellezo.mobile.activity.message;

import android.view.View;

/**
 * Closing this dialog finishes the activity that opened it, not just the dialog.
 */
class MaxDialogCloseListener implements View.OnClickListener {

	final MaxLeaveMessageDialog dialog;

	MaxDialogCloseListener(MaxLeaveMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.activity.finish();
	}
}
