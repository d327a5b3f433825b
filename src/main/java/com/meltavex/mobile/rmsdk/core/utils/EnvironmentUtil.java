package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Facts about the device the SDK runs on.
 */
public class EnvironmentUtil {
	private static EnvironmentUtil mInstance;
	private final SharedPreferences mPrefs;

	private EnvironmentUtil(Context context) {
		mPrefs = context.getSharedPreferences("rmsdk_environment", Context.MODE_PRIVATE);
	}

	public static synchronized EnvironmentUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EnvironmentUtil(context);
		}
		return mInstance;
	}

	/**
	 * An id for this installation, made once and kept.
	 */
	public String getUniqId() {
		String id = mPrefs.getString("uniq_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			mPrefs.edit().putString("uniq_id", id).commit();
		}
		return id;
	}
}
