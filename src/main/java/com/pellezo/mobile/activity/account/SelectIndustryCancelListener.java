/*
 * When the dialog is cancelled, this activity's event-bus registration is dropped through
 * unregisterEventBus.
 */
package com.pellezo.mobile.activity.account;

import android.content.DialogInterface;

final class SelectIndustryCancelListener implements DialogInterface.OnCancelListener {
	final SelectIndustryActivity activity;

	SelectIndustryCancelListener(SelectIndustryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.unregisterEventBus();
	}
}
