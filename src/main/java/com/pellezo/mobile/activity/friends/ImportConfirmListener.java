/*
 * Dialog button listener that calls followAll on the import activity; the pressed button index is
 * ignored.
 */
package com.pellezo.mobile.activity.friends;

import android.content.DialogInterface;

final class ImportConfirmListener implements DialogInterface.OnClickListener {
	
	final FriendsImportFromContactActivity activity;

	ImportConfirmListener(FriendsImportFromContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.followAll();
	}
}
