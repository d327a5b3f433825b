/*
 * Builds a timestamp-named .mp3 path for a recording. It uses the shared storage directory when
 * external storage is mounted, and the app's cache directory otherwise.
 */
package com.pellezo.mobile.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class MediaFileHelper {

	/**
	 * Only the File object is made here; the directory may be created, but the file itself is not.
	 */
	public static File getRecordFile(Context context){
		String fileName = DateFormatter.currentTimestamp() + ".mp3";
		File fileDir;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			fileDir = new File(com.pellezo.mobile.picture.PictureConfig.STORAGE_DIR);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		} else {
			File cacheDir = context.getCacheDir();
			fileDir = new File(cacheDir.getAbsolutePath());
		}
		File file = new File(fileDir, fileName);
		Logger.debug("context= "+context.toString()+" fileName="+file.getAbsolutePath());
		return file;
	}
}
