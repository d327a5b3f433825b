package com.pellezo.mobile;

/**
 * Ends a {@link LocationHelper} run after its time limit on the main thread: the latest fix is
 * handed on, or the run times out when none came.
 */
final class LocationTimer implements Runnable {

	private final LocationHelper helper;
	private final long delayMillis;

	LocationTimer(LocationHelper helper, long delayMillis) {
		this.helper = helper;
		this.delayMillis = delayMillis;
	}

	void schedule() {
		helper.handler.postDelayed(this, delayMillis);
	}

	@Override
	public void run() {
		if (helper.currentLocation != null) {
			LocationHelper.onLocationResult(helper, helper.currentLocation);
		} else {
			LocationHelper.onLocationTimeout(helper);
		}
	}
}
