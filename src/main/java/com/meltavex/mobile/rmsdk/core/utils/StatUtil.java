package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage counts of the SDK, kept in its preferences.
 */
public class StatUtil {
	/**
	 * Counts one start of the SDK (setClientInfo) and its time.
	 */
	public static void loginStat(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("rmsdk_stat", Context.MODE_PRIVATE);
		prefs.edit().putInt("start_count", prefs.getInt("start_count", 0) + 1)
				.putLong("last_start", System.currentTimeMillis()).commit();
	}
}
