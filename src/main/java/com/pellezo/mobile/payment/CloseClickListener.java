/*
 * Dialog button handler that finishes the order confirmation screen, whatever button index is
 * passed.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final ConfirmOrderActivity activity;

	CloseClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
