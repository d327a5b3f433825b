package com.pellezo.mobile.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a share thumbnail into the bytes WeChat takes.
 */
final class DeleteVideoListener {

	private DeleteVideoListener() {
	}

	/** The bitmap as PNG bytes; recycle frees the bitmap afterwards. */
	static byte[] compress(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
