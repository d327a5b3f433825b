/*
 * Button handler for the update dialog: it closes the dialog, then tells the AppUpdateChecker's
 * listener, if one is set, that the update was dismissed.
 */
package com.pellezo.mobile.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final AppUpdateChecker outer;
	
	DialogDismissListener(AppUpdateChecker appUpdateChecker) {
		outer = appUpdateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (outer.updateListener != null) {
			outer.updateListener.onDismiss();
		}
	}
}
