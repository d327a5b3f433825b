package com.pellezo.mobile.api;

import com.a.a.a.RequestParams;

public abstract class SocialApi {
	
	public static void getLikeDetails(String name, String userId, String username, String email, String feedId,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("resourceId", userId);
        params.a("resourceType", username);
        params.a("offset", email);
        params.a("limit", feedId);
        ApiClient.postAsync("http://api.service.example/ugc/like/detaillist", params, handler);
	}

	public static void getUnlikeDetails(String name, String userId, String username, String email, String feedId,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("resourceId", userId);
        params.a("resourceType", username);
        params.a("offset", email);
        params.a("limit", feedId);
        ApiClient.postAsync("http://api.service.example/ugc/unlike/detaillist", params, handler);
	}
	
	public static void showFeed(String name, String userId, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("feedid", userId);
        ApiClient.getAsync("http://api.service.example/feed/showfeed", params, handler);
	}
	
	public static void addComment(String name, String userId, String username, String email, String parentId, String feedId,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("resourceId", userId);
        params.a("resourceOwner", username);
        params.a("resourceType", email);
        params.a("commentId", parentId);
        params.a("content", feedId);
        ApiClient.postAsync("http://api.service.example/ugc/comment/add", params, handler);
	}
	
	public static void forwardFeed(String name, String userId, String feedId, String email,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("feedId", feedId);
        params.a("content", email);
        params.a("feedOwner", userId);
        ApiClient.postAsync("http://api.service.example/ugc/share/forward/feed", params, handler);
	}
	
	public static void getFeedTimeline(String name, String userId, String startIndex, String endIndex, String count,
			String pageFlag, String feature, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("userid", name);
        if (userId != null) {
			params.a("friendid", userId);
		}
		params.a("feedindex", startIndex);
		if (endIndex != null) {
			params.a("endindex", endIndex);
		}
		params.a("count", count);
		params.a("pageflag", pageFlag);
		params.a("feature", feature);
        ApiClient.postAsync(userId == null ? "http://api.service.example/feed/user_timeline" 
        		: "http://api.service.example/feed/friend_timeline"
        		, params, handler);
	}

}
