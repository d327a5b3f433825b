package com.pellezo.mobile;

final class BackgroundRunnable implements Runnable {
	
	final BaseApplication application;

	BackgroundRunnable(BaseApplication application) {
		this.application = application;
	}

    @Override
	public final void run() {
		// It acts only if the app is still in background after the delay and this has not already
		// been reported.
		if (application.inForeground == false &&
				application.lastNotified != application.inForeground) {
			application.lastNotified = application.inForeground;
			application.notifyForegroundChanged(false);
		}
	}
}
