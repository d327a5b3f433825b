/*
 * Confirm-button handler for the bind-conflict dialog. It sends REQUEST_BIND, with the callback's
 * shared result intent, back to the caller and closes the activity.
 */
package com.pellezo.mobile.activity.account;

import android.content.DialogInterface;

final class RennBindDialogClickListener implements DialogInterface.OnClickListener {
	final RennBindCallback callback;

	RennBindDialogClickListener(RennBindCallback jsonHandler) {
		callback = jsonHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.setResult(RennLoginActivity.REQUEST_BIND, callback.resultIntent);
		callback.activity.finish();
	}
}
