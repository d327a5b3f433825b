package com.pellezo.mobile;

final class ForegroundRunnable implements Runnable {
	
	final BaseApplication application;

	ForegroundRunnable(BaseApplication application) {
		this.application = application;
	}

    @Override
	public final void run() {
		// It acts only if the app is still in foreground after the delay and this has not already
		// been reported.
		if (application.inForeground == true &&
				application.lastNotified != application.inForeground) {
			application.lastNotified = application.inForeground;
			application.notifyForegroundChanged(true);
		}
	}
}
