package com.pellezo.mobile;

import android.app.Application;
import android.os.Handler;

public abstract class BaseApplication extends Application {
	
	private android.os.Handler handler = new android.os.Handler();
	
	boolean inForeground;
	boolean lastNotified;
	
	public BaseApplication() {
		inForeground = false;
		lastNotified = false;
	}
	
	public abstract void notifyForegroundChanged(boolean foreground);
	
	/**
	 * Changes are reported only after a 500 ms delay, and the runnable rechecks state, so a quick
	 * flip back is never reported.
	 */
	public final void onForeground() {
		inForeground = true;
		if (inForeground != lastNotified) {
			handler.postDelayed(new ForegroundRunnable(this), 500);
		}
	}
	
	public final void onBackground() {
		inForeground = false;
		if (inForeground != lastNotified) {
			handler.postDelayed(new BackgroundRunnable(this), 500);
		}
	}
}
