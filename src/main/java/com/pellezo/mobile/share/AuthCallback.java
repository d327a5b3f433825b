/*
 * Callback with two outcomes that WeiboShare.checkAuthorized hands on after authorization.
 */
package com.pellezo.mobile.share;

public interface AuthCallback {
	void onSuccess();
	void onFailure();
}
