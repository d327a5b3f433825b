/*
 * Cancelling the profile progress dialog also cancels the activity's pending request held in
 * apiCallback.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class EditProfileCancelListener implements DialogInterface.OnCancelListener {
	final EditProfileBaseActivity activity;
	EditProfileCancelListener(EditProfileBaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.apiCallback.cancel();
	}
}
