package com.pellezo.mobile.picture;

import android.os.Environment;

import com.pellezo.mobile.AppConfig;

import java.io.File;

/**
 * Where pictures and recordings are kept on shared storage: the app's folder, with a separator at
 * the end.
 */
public final class PictureConfig {
	public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + File.separator
			+ AppConfig.appDirName;
}
