/*
 * Dialog button handler that opens PaymentActivity with the amount, formatted by
 * StringUtil.formatMoney, in the "money" extra. It then finishes the MemberDetailActivity that
 * showed the dialog, removing it from the back stack.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.util.StringUtil;

final class MoneyPaymentClickListener implements DialogInterface.OnClickListener {

	final MemberDetailActivity activity;
	final float amount;
	
	MoneyPaymentClickListener(MemberDetailActivity activity, float amount) {
		this.activity = activity;
		this.amount = amount;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		    Intent intent = new Intent(activity, PaymentActivity.class);
			intent.putExtra("money", StringUtil.formatMoney(Float.valueOf(amount)));
			activity.startActivity(intent);
			activity.finish();
	}

}
