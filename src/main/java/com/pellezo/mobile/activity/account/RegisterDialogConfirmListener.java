package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of the register prompt. It closes the dialog first, then opens registration from
 * activity.
 */
class RegisterDialogConfirmListener implements View.OnClickListener {

	final TrialRegisterFilter filter;
	final Dialog dialog;
	final Activity activity;

	RegisterDialogConfirmListener(TrialRegisterFilter filter, Dialog dialog, Activity activity) {
		this.filter = filter;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RegisterActivity.start(activity);
	}
}
