package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.pellezo.mobile.R;

/**
 * The trial gate: a guest (tourist) user is blocked from actions open only to registered users and
 * is shown a prompt whose confirm button opens registration.
 */
public class TrialRegisterFilter implements RegisterRequestFilter {
	final Activity activity;

	public TrialRegisterFilter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isBlocking() {
		return TouristLoginHelper.isTourist();
	}

	@Override
	public void showRegisterDialog() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_trial_register);
		View cancel = dialog.findViewById(R.id.trial_register_cancel);
		View confirm = dialog.findViewById(R.id.trial_register_confirm);
		cancel.setOnClickListener(new RegisterDialogCancelListener(this, dialog));
		confirm.setOnClickListener(new RegisterDialogConfirmListener(this, dialog, activity));
		dialog.show();
	}
}
