/*
 * Dialog button handler that does nothing on click; the stored activity is never read here.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final MemberDetailActivity activity;
	
	NoOpClickListener(MemberDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}

}
