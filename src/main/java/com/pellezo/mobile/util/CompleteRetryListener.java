/*
 * When the completion dialog's confirm button is pressed, asks the server again whether the
 * helper's user has completed the profile and hands the answer to CompleteRetryCallback.
 */
package com.pellezo.mobile.util;

import android.content.DialogInterface;

import com.pellezo.mobile.api.ProfileApi;

final class CompleteRetryListener implements DialogInterface.OnClickListener {
	final ProfileCompletionHelper outer;
	CompleteRetryListener(ProfileCompletionHelper helper) {
		outer = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProfileApi.isProfileComplete(outer.userId, new CompleteRetryCallback(this, outer.activity, true));
	}
}
