package com.sylera.sdk;

import android.content.Context;
import android.net.Uri;

/**
 * Helpers for the app that hands files to VideoUploader.
 */
public final class VideoApi {
	/** the file path of a picked media item, "" when it has none */
	public static String getFilePath(Context context, Uri uri) {
		return ApiClient.getPathFromUri(context, uri);
	}
}
