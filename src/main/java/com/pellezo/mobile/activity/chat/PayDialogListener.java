/*
 * Handles the payment dialog in ChatActivity. Choice 0 dismisses the dialog, marks payment as
 * started, drops the pending forward list from both the field and the intent extra, and opens
 * CommodityDetailActivity. Choice 1 only dismisses the dialog, and any other value does nothing.
 */
package com.pellezo.mobile.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.payment.CommodityDetailActivity;

final class PayDialogListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	PayDialogListener(ChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			this.activity.alertDialog.dismiss();
			this.activity.paymentStarted = true;
			// Both the field and the intent extra are cleared, so neither still holds the list
			// once payment starts.
			this.activity.forwardMessages = null;
			activity.getIntent().removeExtra("message_list");
			this.activity.startActivity(new Intent(this.activity,
					CommodityDetailActivity.class));
			break;
		case 1:
			this.activity.alertDialog.dismiss();
			break;
		}
	}
}
