package com.a.a.a;

import com.loopj.android.http.RequestHandle;

/**
 * Library adapter: obfuscated name of android-async-http's RequestHandle, the handle of a started
 * asynchronous request.
 */
public class r {

	final RequestHandle handle;

	public r(RequestHandle handle) {
		this.handle = handle;
	}
}
