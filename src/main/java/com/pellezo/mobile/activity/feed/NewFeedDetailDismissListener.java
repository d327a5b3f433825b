/*
 * Dialog dismiss listener that sets the detail activity's result code to 1213 whenever the dialog
 * is dismissed, however it closes.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class NewFeedDetailDismissListener implements android.content.DialogInterface.OnDismissListener {

	final NewFeedDetailActivity activity;
	
	NewFeedDetailDismissListener(NewFeedDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
		activity.setResult(1213);
	}
}
