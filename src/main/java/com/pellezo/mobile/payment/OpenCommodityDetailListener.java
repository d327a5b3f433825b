/*
 * Dialog button handler that opens CommodityDetailActivity from MemberDetailActivity and then
 * finishes the latter. FLAG_ACTIVITY_CLEAR_TOP brings an instance already in the task to the top
 * and drops the activities above it.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenCommodityDetailListener implements DialogInterface.OnClickListener{

	final MemberDetailActivity activity;
	
	OpenCommodityDetailListener(MemberDetailActivity activity) {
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
