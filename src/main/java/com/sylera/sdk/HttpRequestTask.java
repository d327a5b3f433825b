package com.sylera.sdk;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One HTTP request run on ApiClient's pool: a GET without form parameters, else a form POST. The
 * result is the body of a 2xx reply, or null.
 */
final class HttpRequestTask implements Callable<byte[]> {
	private final String url;
	private final Map<String, String> headers;
	private final Map<String, Object> params;

	HttpRequestTask(String url, Map<String, String> headers, Map<String, Object> params) {
		this.url = url;
		this.headers = headers;
		this.params = params;
	}

	@Override
	public byte[] call() throws Exception {
		return params == null ? ApiClient.httpGet(url, headers) : ApiClient.postForm(url, headers, params);
	}
}
