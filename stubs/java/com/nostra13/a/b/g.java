package com.nostra13.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Library adapter: obfuscated name of universal-image-loader's ImageLoaderConfiguration, as built
 * by {@link h} and passed to {@link f_2#a(g)}.
 */
public final class g {

	final ImageLoaderConfiguration configuration;

	g(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
