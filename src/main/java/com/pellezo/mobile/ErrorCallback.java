package com.pellezo.mobile;

/**
 * Settings of a {@link LocationHelper} run: seconds between continuous fixes, and the seconds
 * after which the latest fix is taken (or the run times out without one).
 */
public class ErrorCallback {

	private int locateInterval = 5;
	private int timeoutSeconds = 15;

	public int getLocateOption() {
		return locateInterval;
	}

	public int getTimeoutSeconds() {
		return timeoutSeconds;
	}
}
