/*
 * Hides the activity's overlayText view when it exists; the byte argument of the second
 * constructor is ignored.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

final class HideProgressTask implements Runnable {
	
	final CopyToMyFollowActivity activity;
	
	HideProgressTask(CopyToMyFollowActivity activity) {
		this.activity = activity;
	}

	HideProgressTask(CopyToMyFollowActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public void run() {
		if (activity.overlayText != null)
			activity.overlayText.setVisibility(View.GONE);
	}

}
