/*
 * Opens the registration screen from the visit/like activity when a dialog button is pressed. The
 * dialog and the button index are ignored, so every button does the same.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.activity.account.RegisterActivity;

final class FeedImageLoadListener implements DialogInterface.OnClickListener {

	final BaseVisitLikeActivity activity;
	
	FeedImageLoadListener(BaseVisitLikeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

}
