/*
 * Share-choice listener for the main settings list. Positions 0, 1 and 2 each launch sharing with
 * that same index and the current user id, and any other position does nothing.
 */
package com.pellezo.mobile.activity.settings;

import android.content.DialogInterface;

import com.pellezo.mobile.share.ShareLauncher;

final class ShareDialogListener implements DialogInterface.OnClickListener {

	final MainSettingActivity activity;

	ShareDialogListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		switch (position) {
		case 0:
			ShareLauncher.launchShare(activity, 0, activity.userId);
			break;
		case 1:
			ShareLauncher.launchShare(activity, 1, activity.userId);
			break;
		case 2:
			ShareLauncher.launchShare(activity, 2, activity.userId);
			break;
		default:
			break;
		}
	}

}
