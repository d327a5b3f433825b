package com.nostra13.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Library adapter: obfuscated name of universal-image-loader's LruMemoryCache (size in bytes).
 */
public class c extends LruMemoryCache {

	public c(int maxSize) {
		super(maxSize);
	}
}
