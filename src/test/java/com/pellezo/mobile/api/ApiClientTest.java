package com.pellezo.mobile.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests of the API client: where they go, what they carry, and how answers reach handlers. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile String answer = "{\"status\":0,\"message\":\"\",\"data\":{\"userId\":\"42\"}}";

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery() + "|" + body);
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("api.server");
	}

	@Test
	public void requestKeepsPathAndCarriesTokenAndCommonParams() {
		ApiClient.setToken("tok1");
		List<BasicNameValuePair> common = new ArrayList<BasicNameValuePair>();
		common.add(new BasicNameValuePair("appid", "4"));
		ApiClient.setExtraParams(common);
		RequestParams params = new RequestParams();
		params.put("userId", "7");

		CommentListResponse response = ApiClient.get("http://api.bizcard.example/profile/auth", params,
				new CommentListResponse());

		String request = requests.get(0);
		assertTrue(request, request.startsWith("/profile/auth?"));
		assertTrue(request, request.contains("userId=7") && request.contains("token=tok1") && request.contains("appid=4"));
		assertEquals(0, response.getStatus());
		assertEquals("42", response.getDetail().getUserId());
	}

	@Test
	public void handlerGetsModelOnStatusZeroAndFailureOtherwise() throws Exception {
		final List<String> results = new ArrayList<String>();
		answer = "{\"status\":5,\"message\":\"limit\"}";
		ApiClient.postAsync("http://api.bizcard.example/follow/followuser", new RequestParams(),
				new JsonHandler<CommentListResponse>() {
					@Override
					public void onModelSuccess(CommentListResponse response) {
						results.add("ok");
					}

					@Override
					public void onModelFailure(CommentListResponse response) {
						results.add("fail " + response.getStatus() + " " + response.getMessage());
					}
				});
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[fail 5 limit]", results.toString());
		assertTrue(requests.get(0), requests.get(0).startsWith("/follow/followuser?"));
	}
}
