/*
 * Runnable that finishes the given activity when it runs, unless the activity is null or already
 * finishing.
 */
package com.pellezo.mobile.util;

import android.app.Activity;

final class ActivityCloser implements Runnable {
	final Activity activity;

	ActivityCloser(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
