package com.pellezo.mobile;

import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

/**
 * Hands a located position to the helper's callback on the main thread.
 */
final class LocationResultRunnable implements Runnable {

	private final LocationHelper helper;
	private final RenRenLocation location;

	LocationResultRunnable(LocationHelper helper, RenRenLocation location) {
		this.helper = helper;
		this.location = location;
	}

	@Override
	public void run() {
		if (helper.callback != null) {
			helper.callback.onLocated(location);
		}
	}
}
