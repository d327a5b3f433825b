package com.pellezo.mobile.cache;

import java.io.File;

/**
 * Sets up a {@link DataCache}: how many entries stay in memory and, when enabled, the folder, the
 * data version and the size limit of the copy on disk.
 */
public final class DataCacheBuilder {

	private int memoryCacheSize = 10;
	private File diskDir;
	private int version = 1;
	private long diskCacheSize;
	private boolean diskEnabled;

	public DataCacheBuilder setMemoryCacheSize(int entries) {
		memoryCacheSize = entries;
		return this;
	}

	public DataCacheBuilder setDiskCache(File dir, int version, long maxSize) {
		this.diskDir = dir;
		this.version = version;
		this.diskCacheSize = maxSize;
		return this;
	}

	public DataCacheBuilder enableDiskCache() {
		diskEnabled = true;
		return this;
	}

	public DataCache build() {
		File dir = diskEnabled && diskDir != null ? new File(diskDir, "v" + version) : null;
		return new DataCache(memoryCacheSize, dir, diskCacheSize);
	}
}
