/*
 * Dialog listener for the main settings screen: button index 0 closes the dialog and then asks the
 * activity's update checker to start its service.
 */
package com.pellezo.mobile.activity.settings;

import android.content.DialogInterface;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {

	final MainSettingActivity activity;

	ClearCacheDialogListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			dialog.dismiss();

			activity.updateChecker.startUpdateService();
			break;
		default:
			break;
		}
	}

}
