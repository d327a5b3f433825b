package com.nostra13.a.b;

import android.content.Context;

import com.nostra13.a.b.a.k;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Library adapter: universal-image-loader's ImageLoaderConfiguration.Builder under the obfuscated
 * member names the app calls: {@code b(int)} thread pool size, {@code a(int)} thread priority,
 * {@code a(int, int)} memory cache extra options, the {@code a(..)} setters of default options,
 * file name generator, disk cache, memory cache, downloader and queue order, and {@code b()} build.
 */
public class h {

	private final ImageLoaderConfiguration.Builder builder;

	public h(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public h b(int threadPoolSize) {
		builder.threadPoolSize(threadPoolSize);
		return this;
	}

	public h a(int threadPriority) {
		builder.threadPriority(threadPriority);
		return this;
	}

	public h a(DisplayImageOptions options) {
		builder.defaultDisplayImageOptions(options);
		return this;
	}

	public h a(FileNameGenerator generator) {
		builder.diskCacheFileNameGenerator(generator);
		return this;
	}

	public h a(DiskCache diskCache) {
		builder.diskCache(diskCache);
		return this;
	}

	public h a(MemoryCache memoryCache) {
		builder.memoryCache(memoryCache);
		return this;
	}

	public h a(int maxImageWidth, int maxImageHeight) {
		builder.memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
		return this;
	}

	public h a(ImageDownloader downloader) {
		builder.imageDownloader(downloader);
		return this;
	}

	public h a(k order) {
		builder.tasksProcessingOrder(order.type());
		return this;
	}

	public g b() {
		return new g(builder.build());
	}
}
