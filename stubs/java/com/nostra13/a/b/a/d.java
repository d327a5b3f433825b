package com.nostra13.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Library adapter: universal-image-loader's ImageLoadingListener under the obfuscated member names
 * the app implements: {@code a(uri)} started, {@code a(uri, reason)} failed,
 * {@code a(uri, view, bitmap)} complete, {@code b(uri)} cancelled.
 */
public interface d extends ImageLoadingListener {

	void a(String imageUri);

	void a(String imageUri, a_2 failReason);

	void a(String imageUri, View view, Bitmap loadedImage);

	void b(String imageUri);

	@Override
	default void onLoadingStarted(String imageUri, View view) {
		a(imageUri);
	}

	@Override
	default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, new a_2(failReason));
	}

	@Override
	default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	@Override
	default void onLoadingCancelled(String imageUri, View view) {
		b(imageUri);
	}
}
