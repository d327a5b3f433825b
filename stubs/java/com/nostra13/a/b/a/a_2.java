package com.nostra13.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Library adapter: obfuscated name of universal-image-loader's FailReason.
 */
public class a_2 extends FailReason {

	a_2(FailReason reason) {
		super(reason != null ? reason.getType() : FailType.UNKNOWN,
				reason != null ? reason.getCause() : null);
	}
}
