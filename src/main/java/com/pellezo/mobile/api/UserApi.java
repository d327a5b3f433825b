/*
 * Sends account, password, binding and payment requests through ApiClient, which adds the token to
 * each. All of them except reportBackToFront are asynchronous and report to the handler;
 * reportBackToFront blocks until the answer is parsed. Several methods send their arguments under
 * keys that differ from the parameter names, so callers must follow the key that each position
 * fills.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.model.response.BaseResponse;

public abstract class UserApi {
	
	public static <T extends ApiResponse> T reportBackToFront(String userId, boolean auto, JsonParser<T> parser) {
		RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("auto", Boolean.valueOf(auto));
        // Runs on the calling thread; with a null parser the request is still sent and null is
        // returned.
        return ApiClient.postModel("http://api.service.example/statistics/backtofront", params, parser);
	}
	
	public static void register(String username, String secret, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("secret", secret);
        ApiClient.postAsync("https://api.service.example/passport/register", params, handler);
	}
	
	public static void validateVerifyCode(String userId, int captchaType, String username,
            String verifyCode, JsonResultHandler handler) {
    	RequestParams params = new RequestParams();
        // userId goes out as username, username as verifyCode and verifyCode as secret;
        // captchaType is sent as its decimal string.
        params.put("username", userId);
        params.put("captchaType", String.valueOf(captchaType));
        params.put("verifyCode", username);
        params.put("secret", verifyCode);
        ApiClient.postAsync("https://api.service.example/passport/validateverifycode",
                params, handler);
	}
	
	 public static void bindAccount(String name, String userId, String username, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // name is sent as userId, userId as username and username as secret; bindAccountByUsername
        // below maps its arguments the same way.
        params.put("userId", name);
        params.put("username", userId);
        params.put("secret", username);
        ApiClient.postAsync("https://api.service.example/passport/acrebind", params, handler);
	}
	 
	 public static void confirmBindAccount(String boundedUserId, String username, String verifyCode, JsonResultHandler handler) {
		 RequestParams params = new RequestParams();
         // boundedUserId fills both userId and username, and the username argument becomes
         // newUsername.
         params.put("userId", boundedUserId);
         params.put("username", boundedUserId);
         params.put("newUsername", username);
         params.put("verifyCode", verifyCode);
         ApiClient.postAsync("http://api.service.example/passport/acrebindconfirm", params, handler);
	 }

	 public static void bindAccountByUsername(String name, String userId, String username, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.put("userId", name);
        params.put("username", userId);
        params.put("secret", username);
        ApiClient.postAsync("https://api.service.example/passport/acbind", params, handler);
	}

	 public static void setWeiboPassword(String name, String userId, String username, String email, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // The four arguments map to userId, wbUserId, password and repeatPassword, in that order.
        params.put("userId", name);
        params.put("wbUserId", userId);
        params.put("password", username);
        params.put("repeatPassword", email);
        ApiClient.postAsync("https://api.service.example/passport/wbsetpassword", params, handler);
	}

	 public static void findPassword(String name, String userId, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // name goes out as username and userId as secret; captchaType is always the fixed string
        // 1.
        params.put("username", name);
        params.put("secret", userId);
        params.put("captchaType", "1");
        ApiClient.postAsync("https://api.service.example/passport/newfindpassword", params, handler);
	}

	 public static void resetPassword(String name, String userId, String username, String email, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // The second argument is sent as verifyCode, and the third and fourth as password and
        // repeatPassword.
        params.put("username", name);
        params.put("password", username);
        params.put("repeatPassword", email);
        params.put("verifyCode", userId);
        ApiClient.postAsync("https://api.service.example/passport/newresetpassword", params, handler);
	}

	 public static void upgradeLevel(String name, String userId, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // userId carries the level value.
        params.put("userId", name);
        params.put("level", userId);
        ApiClient.postAsync("http://api.service.example/epay/upgrade", params, handler);
	}

	 public static void unsubscribe(String name, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.put("userId", name);
        ApiClient.postAsync("http://api.service.example/epay/unsubscribe", params, handler);
	}

	 public static void getPayRecords(String name, String userId, String username,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        // The three arguments map to userId, offset and limit, in that order.
        params.put("userId", name);
        params.put("offset", userId);
        params.put("limit", username);
        ApiClient.postAsync("http://api.service.example/epay/getuserecord", params, handler);
	}

	 /**
	  * The JsonHandler type fixes the parsed model for this call to BaseResponse.
	  */
	 public static void unbindWeibo(String name, JsonHandler<BaseResponse> handler) {
		RequestParams params = new RequestParams();
        params.put("userId", name);
        ApiClient.postAsync("http://api.service.example/passport/wbunbind", params, handler);
	}

	 public static void getMyAccounts(String userId, JsonResultHandler handler) {
		 RequestParams params = new RequestParams();
         // Sends only userId, besides the token and extras that ApiClient adds.
         params.put("userId", userId);
         ApiClient.postAsync("http://api.service.example/passport/getmyaccounts", params, handler);
	}

}
