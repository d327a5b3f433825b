package com.nostra13.a.c;

import android.content.Context;

import java.io.File;

import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Library adapter: universal-image-loader's StorageUtils; {@code a(context)} is
 * getCacheDirectory.
 */
public final class d {

	public static File a(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}
}
