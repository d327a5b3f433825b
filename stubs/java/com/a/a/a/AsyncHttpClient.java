package com.a.a.a;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Library adapter: android-async-http 1.4.4's AsyncHttpClient plus what the app's version of the
 * library had and 1.4.4 lacks, under the obfuscated member names the app calls: synchronous
 * {@code a(url, params)} (GET) and {@code b(url, params)} (POST) returning the HttpResponse, and
 * the static log switch {@code a(boolean, String)} with its log call {@code b(String)}.
 * <p>
 * When the system property {@code api.server} is set (e.g. {@code http://127.0.0.1:8080}), every
 * request goes to that server instead, keeping its path and query.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/** The request URL, pointed at the {@code api.server} property when it is set. */
	public static String target(String url) {
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int start = scheme + 3;
		int end = start;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}

	/** Switches the debug log of requests and responses on or off, under the given tag. */
	public static void a(boolean enabled, String tag) {
		a_2.enabled = enabled;
		if (tag != null) {
			a_2.tag = tag;
		}
	}

	/** Writes a debug log line when logging is on. */
	public static void b(String message) {
		a_2.b(message);
	}

	/** Asynchronous GET, logged and pointed at the {@code api.server} property when it is set. */
	@Override
	public RequestHandle get(String url, com.loopj.android.http.RequestParams params, ResponseHandlerInterface handler) {
		a_2.b("GET " + url + (params != null ? "?" + params : ""));
		return super.get(target(url), params, handler);
	}

	/** Asynchronous POST, logged and pointed at the {@code api.server} property when it is set. */
	@Override
	public RequestHandle post(String url, com.loopj.android.http.RequestParams params, ResponseHandlerInterface handler) {
		a_2.b("POST " + url + (params != null ? " " + params : ""));
		return super.post(target(url), params, handler);
	}

	/** Synchronous GET on the calling thread. */
	public HttpResponse a(String url, com.loopj.android.http.RequestParams params) throws IOException {
		a_2.b("GET " + url + (params != null ? "?" + params : ""));
		String full = getUrlWithQueryString(isUrlEncodingEnabled(), target(url), params);
		return execute(new HttpGet(full));
	}

	/** Synchronous POST on the calling thread. */
	public HttpResponse b(String url, com.loopj.android.http.RequestParams params) throws IOException {
		a_2.b("POST " + url + (params != null ? " " + params : ""));
		HttpPost post = new HttpPost(target(url));
		if (params != null) {
			HttpEntity entity = params.getEntity(new com.loopj.android.http.AsyncHttpResponseHandler());
			post.setEntity(entity);
		}
		return execute(post);
	}

	private HttpResponse execute(HttpUriRequest request) throws IOException {
		return getHttpClient().execute(request, new BasicHttpContext(getHttpContext()));
	}

	/**
	 * Each request runs in its own context over the shared one (cookies and the like still read
	 * from it): httpclient keeps the request's connection in its context, so requests that ran at
	 * once in the one shared context read each other's connection, already released ("Connection
	 * has been shut down").
	 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
	}
}
