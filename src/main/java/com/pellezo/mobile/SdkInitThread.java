package com.pellezo.mobile;

import com.sylera.sdk.AppVideoFetcher;

final class SdkInitThread extends Thread {
	
	final JwApplication app;

	SdkInitThread(JwApplication application) {
		this.app = application;
	}

	/**
	 * The SDK is initialised off the main thread; this only starts when videoSdkEnabled.
	 */
	@Override
	public final void run() {
		AppVideoFetcher.fetchAppVideo(app.getApplicationContext(),
				"YOUR_56_APP_ID", "YOUR_56_APP_KEY");
	}
}
