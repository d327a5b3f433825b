/*
 * Feed list read from the "industryfocus" array under "data".
 */
package com.pellezo.mobile.model.response;

public final class IndustryFocusResponse extends FeedListResponse {
	public IndustryFocusResponse() {
		setDataKey("industryfocus");
	}
}
