package com.nostra13.a.a.a.a;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * Library adapter: universal-image-loader's size-limited disk cache (an LruDiskCache over the
 * given folder and size, or an unlimited cache where that folder can't be opened);
 * {@code a(uri)} gives the cached file of an image.
 */
public class b implements DiskCache {

	private final DiskCache cache;

	public b(File cacheDir, long maxSize) {
		DiskCache created;
		try {
			created = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), maxSize);
		} catch (IOException e) {
			created = new UnlimitedDiskCache(cacheDir);
		}
		cache = created;
	}

	public b(DiskCache cache) {
		this.cache = cache;
	}

	public File a(String imageUri) {
		return cache.get(imageUri);
	}

	@Override
	public File getDirectory() {
		return cache.getDirectory();
	}

	@Override
	public File get(String imageUri) {
		return cache.get(imageUri);
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		return cache.save(imageUri, imageStream, listener);
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		return cache.save(imageUri, bitmap);
	}

	@Override
	public boolean remove(String imageUri) {
		return cache.remove(imageUri);
	}

	@Override
	public void close() {
		cache.close();
	}

	@Override
	public void clear() {
		cache.clear();
	}
}
