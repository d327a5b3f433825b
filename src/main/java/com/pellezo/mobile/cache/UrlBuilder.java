package com.pellezo.mobile.cache;

/**
 * Builds the cache key of a server answer from the request URL and what tells the request apart
 * (a user id, a news id or the request's parameters).
 */
public final class UrlBuilder {

	private UrlBuilder() {
	}

	public static String build(String url, Object param) {
		return param == null ? url : url + "?" + param;
	}

	public static String buildKey(String url, Object param) {
		return build(url, param);
	}
}
