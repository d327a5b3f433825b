package com.pellezo.mobile.api;

import com.a.a.a.RequestParams;
import com.pellezo.mobile.model.response.NewVersionResponse;

public abstract class AppApi {
	
	public static void getAppVersion(String type, JsonHandler<NewVersionResponse> handler) {
		RequestParams params = new RequestParams();
        params.a("init", type);
        ApiClient.getAsync("http://api.service.example/app/version", params, handler);
	}
}
