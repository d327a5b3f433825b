package com.pellezo.mobile;

/**
 * Stops the run and reports a failed location to the helper's callback on the main thread.
 */
final class LocationFailedRunnable implements Runnable {

	private final LocationHelper helper;

	LocationFailedRunnable(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.stop();
		if (helper.callback != null) {
			helper.callback.onLocateFailed();
		}
	}
}
