/*
 * Dialog handler that opens PaymentActivity from the order confirmation screen. It puts the double
 * amount, formatted as money, in the "money" extra and then finishes the order screen.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

final class ChargeRetryListener implements DialogInterface.OnClickListener {
	final ConfirmOrderActivity activity;
	final double amount;

	ChargeRetryListener(ConfirmOrderActivity activity, double amount) {
		this.activity = activity;
		this.amount = amount;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("money", com.pellezo.mobile.util.StringUtil.formatMoney(amount));
		activity.startActivity(intent);
		activity.finish();
	}
}
