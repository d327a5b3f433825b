package com.pellezo.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the debug switches (all off in a normal run) and turns them on or off on the broadcast
 * ACTION with the boolean extra "enabled": debug logging, HTTP logging, databases on external
 * storage, the video SDK and the debug-only buttons.
 */
public final class DebugReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.pellezo.mobile.action.DEBUG";

	public static boolean debugEnabled = false;
	public static boolean debugMode = false;
	public static boolean isDebug = false;
	public static boolean logEnabled = false;
	public static boolean videoSdkEnabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION.equals(intent.getAction())) {
			boolean enabled = intent.getBooleanExtra("enabled", false);
			debugEnabled = enabled;
			debugMode = enabled;
			isDebug = enabled;
			logEnabled = enabled;
			videoSdkEnabled = enabled;
		}
	}
}
