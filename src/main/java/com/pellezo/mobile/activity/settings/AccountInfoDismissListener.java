/*
 * Click listener for a dialog on the account info screen: button index 0 dismisses the dialog, and
 * any other index does nothing.
 */
package com.pellezo.mobile.activity.settings;

import android.content.DialogInterface;

final class AccountInfoDismissListener implements DialogInterface.OnClickListener {

	final AccountInfoActivity activity;

	AccountInfoDismissListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
