/*
 * Dialog handler that opens PaymentActivity from the commodity detail screen. It puts the amount,
 * formatted as money, in the "money" extra and then finishes the detail screen.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

final class ChargeLaunchListener implements DialogInterface.OnClickListener {
	final CommodityDetailActivity activity;
	final float amount;

	ChargeLaunchListener(CommodityDetailActivity activity, float amount) {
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
