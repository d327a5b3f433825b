package com.nostra13.a.b;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Library adapter: universal-image-loader's DisplayImageOptions.Builder under the obfuscated member
 * names the app calls: {@code a(int)} image on loading, {@code b(int)} image for an empty URI,
 * {@code c(int)} image on failure, {@code b()} cache in memory, {@code c()} cache on disk,
 * {@code a(Handler)}, {@code a(Bitmap.Config)} and {@code d()} build.
 */
public class e_2 {

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public e_2 a(int imageRes) {
		builder.showImageOnLoading(imageRes);
		return this;
	}

	public e_2 b(int imageRes) {
		builder.showImageForEmptyUri(imageRes);
		return this;
	}

	public e_2 c(int imageRes) {
		builder.showImageOnFail(imageRes);
		return this;
	}

	public e_2 b() {
		builder.cacheInMemory(true);
		return this;
	}

	public e_2 c() {
		builder.cacheOnDisk(true);
		return this;
	}

	public e_2 a(Handler handler) {
		builder.handler(handler);
		return this;
	}

	public e_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public DisplayImageOptions d() {
		return builder.build();
	}
}
