package com.pellezo.mobile.api;

import com.a.a.a.RequestParams;
import com.pellezo.mobile.model.response.BaseResponse;

public abstract class UserApi {
	
	public static <T extends ApiResponse> T reportBackToFront(String userId, boolean auto, JsonParser<T> parser) {
		RequestParams params = new RequestParams();
        params.a("userId", userId);
        params.a("auto", Boolean.valueOf(auto));
        return ApiClient.postModel("http://api.service.example/statistics/backtofront", params, parser);
	}
	
	public static void register(String username, String secret, JsonResultHandler handler) {
        RequestParams params = new RequestParams();
        params.a("username", username);
        params.a("secret", secret);
        ApiClient.postAsync("https://api.service.example/passport/register", params, handler);
	}
	
	public static void validateVerifyCode(String userId, int captchaType, String username,
            String verifyCode, JsonResultHandler handler) {
    	RequestParams params = new RequestParams();
        params.a("username", userId);
        params.a("captchaType", String.valueOf(captchaType));
        params.a("verifyCode", username);
        params.a("secret", verifyCode);
        ApiClient.postAsync("https://api.service.example/passport/validateverifycode",
                params, handler);
	}
	
	 public static void bindAccount(String name, String userId, String username, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("username", userId);
        params.a("secret", username);
        ApiClient.postAsync("https://api.service.example/passport/acrebind", params, handler);
	}
	 
	 public static void confirmBindAccount(String boundedUserId, String username, String verifyCode, JsonResultHandler handler) {
		 RequestParams params = new RequestParams();
         params.a("userId", boundedUserId);
         params.a("username", boundedUserId);
         params.a("newUsername", username);
         params.a("verifyCode", verifyCode);
         ApiClient.postAsync("http://api.service.example/passport/acrebindconfirm", params, handler);
	 }

	 public static void bindAccountByUsername(String name, String userId, String username, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("username", userId);
        params.a("secret", username);
        ApiClient.postAsync("https://api.service.example/passport/acbind", params, handler);
	}

	 public static void setWeiboPassword(String name, String userId, String username, String email, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("wbUserId", userId);
        params.a("password", username);
        params.a("repeatPassword", email);
        ApiClient.postAsync("https://api.service.example/passport/wbsetpassword", params, handler);
	}

	 public static void findPassword(String name, String userId, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("username", name);
        params.a("secret", userId);
        params.a("captchaType", "1");
        ApiClient.postAsync("https://api.service.example/passport/newfindpassword", params, handler);
	}

	 public static void resetPassword(String name, String userId, String username, String email, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("username", name);
        params.a("password", username);
        params.a("repeatPassword", email);
        params.a("verifyCode", userId);
        ApiClient.postAsync("https://api.service.example/passport/newresetpassword", params, handler);
	}

	 public static void upgradeLevel(String name, String userId, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("level", userId);
        ApiClient.postAsync("http://api.service.example/epay/upgrade", params, handler);
	}

	 public static void unsubscribe(String name, JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        ApiClient.postAsync("http://api.service.example/epay/unsubscribe", params, handler);
	}

	 public static void getPayRecords(String name, String userId, String username,
			JsonResultHandler handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        params.a("offset", userId);
        params.a("limit", username);
        ApiClient.postAsync("http://api.service.example/epay/getuserecord", params, handler);
	}

	 public static void unbindWeibo(String name, JsonHandler<BaseResponse> handler) {
		RequestParams params = new RequestParams();
        params.a("userId", name);
        ApiClient.postAsync("http://api.service.example/passport/wbunbind", params, handler);
	}

	 public static void getMyAccounts(String userId, JsonResultHandler handler) {
		 RequestParams params = new RequestParams();
         params.a("userId", userId);
         ApiClient.postAsync("http://api.service.example/passport/getmyaccounts", params, handler);
	}

}
