/*
 * Dialog listener for the main settings screen. Index 0 dismisses the dialog and starts the update
 * checker's service, index 1 only dismisses it, and any other index is ignored.
 */
package com.pellezo.mobile.activity.settings;

import android.content.DialogInterface;

final class ConfirmClearCacheListener implements DialogInterface.OnClickListener {

	final MainSettingActivity activity;

	ConfirmClearCacheListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			dialog.dismiss();

			activity.updateChecker.startUpdateService();

			break;
		case 1:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
