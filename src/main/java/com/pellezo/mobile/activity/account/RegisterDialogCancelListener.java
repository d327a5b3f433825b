package com.pellezo.mobile.activity.account;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the register prompt. It only closes the dialog, and the blocked action is not
 * retried.
 */
class RegisterDialogCancelListener implements View.OnClickListener {

	final TrialRegisterFilter filter;
	final Dialog dialog;

	RegisterDialogCancelListener(TrialRegisterFilter filter, Dialog dialog) {
		this.filter = filter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
