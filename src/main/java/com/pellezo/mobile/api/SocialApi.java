/*
 * Builds parameters for feed, like, comment and share requests and sends them asynchronously
 * through ApiClient, which adds the token. Results go to the given handler, and each returned
 * ApiResult is dropped.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestParams;

public abstract class SocialApi {
	
	public static void getLikeDetails(String name, String userId, String username, String email, String feedId,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // Arguments map to keys by position, not by name: name goes out as userId, userId as
        // resourceId, username as resourceType, email as offset and feedId as limit.
        params.put("userId", name);
        params.put("resourceId", userId);
        params.put("resourceType", username);
        params.put("offset", email);
        params.put("limit", feedId);
        ApiClient.postAsync("http://api.service.example/ugc/like/detaillist", params, handler);
	}

	public static void getUnlikeDetails(String name, String userId, String username, String email, String feedId,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // Same key mapping as getLikeDetails; only the endpoint differs.
        params.put("userId", name);
        params.put("resourceId", userId);
        params.put("resourceType", username);
        params.put("offset", email);
        params.put("limit", feedId);
        ApiClient.postAsync("http://api.service.example/ugc/unlike/detaillist", params, handler);
	}
	
	public static void showFeed(String name, String userId, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.put("userId", name);
        params.put("feedid", userId);
        // The only GET in this class; every other method here posts.
        ApiClient.getAsync("http://api.service.example/feed/showfeed", params, handler);
	}
	
	public static void addComment(String name, String userId, String username, String email, String parentId, String feedId,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // name becomes userId, userId resourceId, username resourceOwner, email resourceType,
        // parentId commentId and feedId the comment content.
        params.put("userId", name);
        params.put("resourceId", userId);
        params.put("resourceOwner", username);
        params.put("resourceType", email);
        params.put("commentId", parentId);
        params.put("content", feedId);
        ApiClient.postAsync("http://api.service.example/ugc/comment/add", params, handler);
	}
	
	public static void forwardFeed(String name, String userId, String feedId, String email,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.put("userId", name);
        // The third argument is sent as feedId, and the second goes out as feedOwner.
        params.put("feedId", feedId);
        params.put("content", email);
        params.put("feedOwner", userId);
        ApiClient.postAsync("http://api.service.example/ugc/share/forward/feed", params, handler);
	}
	
	public static void getFeedTimeline(String name, String userId, String startIndex, String endIndex, String count,
			String pageFlag, String feature, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.put("userId", name);
        // The same value goes out under both userId and userid.
        params.put("userid", name);
        // A null userId omits friendid and selects user_timeline; otherwise friend_timeline is
        // used. endindex is likewise left out when null.
        if (userId != null) {
			params.put("friendid", userId);
		}
		params.put("feedindex", startIndex);
		if (endIndex != null) {
			params.put("endindex", endIndex);
		}
		params.put("count", count);
		params.put("pageflag", pageFlag);
		params.put("feature", feature);
        ApiClient.postAsync(userId == null ? "http://api.service.example/feed/user_timeline" 
        		: "http://api.service.example/feed/friend_timeline"
        		, params, handler);
	}

}
