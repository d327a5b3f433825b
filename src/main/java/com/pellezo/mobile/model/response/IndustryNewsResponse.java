/*
 * Feed list read from the "industrynews" array under "data".
 */
package com.pellezo.mobile.model.response;

public final class IndustryNewsResponse extends FeedListResponse {
	public IndustryNewsResponse() {
		setDataKey("industrynews");
	}
}
