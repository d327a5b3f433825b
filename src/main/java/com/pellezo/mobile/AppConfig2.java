package com.pellezo.mobile;

import java.io.File;

/**
 * The app's folder on external storage (for the data cache and debug copies of the databases),
 * ending with a separator.
 */
public final class AppConfig2 {

	public static final String appDirName = "pellezo" + File.separator;
	public static final String appDir = appDirName;
	public static final String DIR_NAME = appDirName;
}
