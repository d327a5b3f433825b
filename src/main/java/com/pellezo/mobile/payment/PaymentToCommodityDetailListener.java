/*
 * Dialog button handler that leaves PaymentActivity for CommodityDetailActivity and then finishes
 * PaymentActivity. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and clears the
 * activities above it.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentToCommodityDetailListener implements DialogInterface.OnClickListener{

	final PaymentActivity activity;
	
	PaymentToCommodityDetailListener(PaymentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(activity, CommodityDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	    
	    activity.startActivity(intent);
	    activity.finish();
	}

}
