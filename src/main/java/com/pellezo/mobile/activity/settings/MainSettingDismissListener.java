package com.pellezo.mobile.activity.settings;

import android.content.DialogInterface;

final class MainSettingDismissListener implements DialogInterface.OnClickListener {

	final MainSettingActivity activity;

	MainSettingDismissListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only button index 0 dismisses here; every other index is ignored.
		switch (which) {
		case 0:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
