/*
 * Asks the version endpoint with type sent as init; the answer reaches the handler parsed as
 * NewVersionResponse, and the returned ApiResult is dropped.
 */
package com.pellezo.mobile.api;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.model.response.NewVersionResponse;

public abstract class AppApi {
	
	public static void getAppVersion(String type, JsonHandler<NewVersionResponse> handler) {
		RequestParams params = new RequestParams();
        params.put("init", type);
        ApiClient.getAsync("http://api.service.example/app/version", params, handler);
	}
}
