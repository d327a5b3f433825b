package com.pellezo.mobile.net;

/**
 * The cache key of a server answer; the same key as {@link com.pellezo.mobile.cache.UrlBuilder}.
 */
public final class UrlBuilder {

	private UrlBuilder() {
	}

	public static String build(String url, Object param) {
		return com.pellezo.mobile.cache.UrlBuilder.build(url, param);
	}
}
