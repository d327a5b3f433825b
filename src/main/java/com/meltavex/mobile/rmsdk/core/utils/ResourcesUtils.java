package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host application's package.
 */
public class ResourcesUtils {
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
