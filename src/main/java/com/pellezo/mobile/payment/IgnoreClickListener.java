/*
 * Dialog button handler tied to a CommodityDetailActivity; its onClick body is empty, so a press
 * runs nothing here.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final CommodityDetailActivity activity;

	IgnoreClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
