/*
 * Receives the token and Weibo uid when authorization succeeds; WeiboShare implements it.
 */
package com.pellezo.mobile.share;

interface TokenCallback {
	void onAuthorized(com.weibo.a.a.c token, String weiboUid);
}
