package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

/**
 * Confirming the reset clears favourite and sort weight on the user before the profile is saved.
 */
final class EditBasicInfoResetListener implements DialogInterface.OnClickListener {
	EditBasicInfoResetListener(EditBasicInfoActivity editbasicinfoactivity) {
		activity = editbasicinfoactivity;
	}

	final EditBasicInfoActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		activity.user.setFavorite(false);
		activity.user.setSortWeight(0);
		activity.saveProfile();
	}
}
