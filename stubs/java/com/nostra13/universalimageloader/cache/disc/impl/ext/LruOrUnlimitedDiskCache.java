package com.nostra13.universalimageloader.cache.disc.impl.ext;

import java.io.File;
import java.io.IOException;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Not in the served universal-image-loader, whose LruDiskCache constructor throws IOException: the
 * app's size-limited disk cache, an LruDiskCache over the given folder and size, or an unlimited
 * cache where that folder can't be opened.
 */
public final class LruOrUnlimitedDiskCache {

	public static DiskCache create(File cacheDir, long maxSize) {
		try {
			return new LruDiskCache(cacheDir, new Md5FileNameGenerator(), maxSize);
		} catch (IOException e) {
			return new UnlimitedDiskCache(cacheDir);
		}
	}
}
