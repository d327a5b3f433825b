package com.nostra13.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Library adapter: obfuscated name of universal-image-loader's ImageSize.
 */
public class f extends ImageSize {

	public f(int width, int height) {
		super(width, height);
	}
}
