/*
 * Builds paged mention queries for a user and sends them as GET requests through
 * ApiClient.getAsync. The feed and comment lookups differ only in endpoint and in the response
 * type the handler is typed for.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.model.response.MentionCommentResponse;
import com.pellezo.mobile.model.response.MentionFeedResponse;

/**
 * at的接口
 */
public abstract class AtApi {

	public static void getAtFeedList(String userId, String offset, String limit, JsonHandler<MentionFeedResponse> handler) {
		RequestParams params = new RequestParams();
		// offset, limit and userId are put as the strings given, so any paging arithmetic happens
		// in the caller.
		params.put("offset", offset);
		params.put("limit", limit);
		params.put("userId", userId);
		ApiClient.getAsync("http://api.bizcard.example/ugc/at/feed/list", params, handler);
		
	}

	public static void getAtCommentList(String userId, String offset, String limit, JsonHandler<MentionCommentResponse> handler) {
		RequestParams params = new RequestParams();
		params.put("offset", offset);
		params.put("limit", limit);
		params.put("userId", userId);
		ApiClient.getAsync("http://api.bizcard.example/ugc/at/comment/list", params, handler);
	}
}
