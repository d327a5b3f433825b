package com.pellezo.mobile.core;

/**
 * The app's key-value store of cached server answers, kept by JwApplication (see
 * {@link com.pellezo.mobile.cache.DataCache}).
 */
public interface AppCore {

	<T> T get(String key, Class<T> type);

	void put(String key, Object value);
}
