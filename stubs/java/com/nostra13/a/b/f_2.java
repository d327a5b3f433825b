package com.nostra13.a.b;

import android.widget.ImageView;

import com.nostra13.a.a.a.a.b;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Library adapter: universal-image-loader's ImageLoader under the obfuscated member names the app
 * calls; it hands on to {@link ImageLoader#getInstance()}: {@code a()} the instance,
 * {@code a(uri, view, ..)} displayImage, {@code a(uri, [size,] listener)}
 * loadImage, {@code c()} the disk cache.
 */
public final class f_2 {

	private static final f_2 INSTANCE = new f_2();

	public static f_2 a() {
		return INSTANCE;
	}

	private static ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	public void a(String uri, ImageView imageView) {
		loader().displayImage(uri, imageView);
	}

	public void a(String uri, ImageView imageView, DisplayImageOptions options) {
		loader().displayImage(uri, imageView, options);
	}

	public void a(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		loader().displayImage(uri, imageView, options, listener);
	}

	public void a(String uri, ImageLoadingListener listener) {
		loader().loadImage(uri, listener);
	}

	public void a(String uri, ImageSize targetSize, ImageLoadingListener listener) {
		loader().loadImage(uri, targetSize, listener);
	}

	public b c() {
		return new b(loader().getDiskCache());
	}
}
