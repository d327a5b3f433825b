/*
 * Routes every HTTP call of the app through one shared static AsyncHttpClient. Each request first
 * passes through addAuthParams, which puts the stored token and then any extra pairs into the
 * caller's RequestParams, so setToken and setExtraParams must run before the requests that need
 * them. Asynchronous calls wrap the caller's ResultHandler with wrapHandler into an adapter chosen
 * by the handler's type, and return an ApiResult. Synchronous calls read the whole body as a
 * string, pass it to AsyncHttpClient.b and hand a JSONObject of it to a JsonParser. Failures in
 * the synchronous paths leave through rethrow, unwrapped and undeclared.
 */
package com.pellezo.mobile.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.a.a.a.AsyncHttpClient;
import com.a.a.a.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.pellezo.mobile.model.response.CommentListResponse;

/**
 * 
 * Static client for the HTTP APIs.<br/><br/>
 * The token set with {@link ApiClient#setToken(String)} is added to the parameters
 * of every request, together with the parameters set with
 * {@link ApiClient#setExtraParams(List)}.
 *
 */
public final class ApiClient {

        /**
         * One client shared by all callers, so a user agent or log setting made here affects every
         * later request.
         */
        private static AsyncHttpClient client = new AsyncHttpClient();
        /**
         * Null until setExtraParams runs; addAuthParams skips it while null.
         */
        private static RequestParamsApplier paramsApplier;
        /**
         * Read by addAuthParams when each request is built, so a new token applies only to
         * requests made after the change.
         */
        private static String token;

        public static void setUserAgent(String userAgent) {
                client.setUserAgent(userAgent);
        }
        
        public static void setToken(String newToken) {
                token = newToken;
        }
        
        public static void setLogEnabled(boolean enable, String tag) {
                AsyncHttpClient.a(enable, tag);
        }

        public static HttpClient getHttpClient() {
                return client.getHttpClient();
        }

        /**
         * Mutates the caller's params before sending, so a RequestParams reused for a second call
         * already holds the token and extras.
         */
        public static ApiResult getAsync(String url, RequestParams params, ResultHandler handler) {
                addAuthParams(url, "get", params);
                return new ApiResult(client.get(url, params, wrapHandler(handler)));
        }
        
        /**
         * Returns only after the whole body has been read into a string and parsed, so the calling
         * thread waits for the network.
         */
        public static <T extends ApiResponse> T getModel(String url, RequestParams params, JsonParser<T> parser) {
        		addAuthParams(url, "get", params);
        		String rawResp;
				try {
					HttpResponse resp = client.a(url, params);
					rawResp = EntityUtils.toString(resp.getEntity());
				} catch (Throwable t) {
					throw rethrow(t);
				}
                AsyncHttpClient.b(rawResp);
                try {
                        // A body that is not a JSON object makes JSONObject throw JSONException,
                        // which reaches the caller undeclared through rethrow.
                        return parser.parse(new JSONObject(rawResp));
                } catch (Throwable t) {
                	throw rethrow(t);
                }
        }
        
        public static <T extends ApiResponse> T postModel(String url, RequestParams params, JsonParser<T> parser) {
                addAuthParams(url, "post", params);
                String rawResp;
                try {
                        HttpResponse resp = client.b(url, params);
                        rawResp = EntityUtils.toString(resp.getEntity());
                } catch (Throwable t) {
                        throw rethrow(t);
                }
                AsyncHttpClient.b(rawResp);
                try {
                        // Unlike getModel, a null parser is accepted here: the request is still
                        // sent and its body read, and then null is returned.
                        return parser != null ? parser.parse(new JSONObject(rawResp)) : null;
                } catch (Throwable t) {
                        throw rethrow(t);
                }
        }

        public static ApiResult postAsync(String url, RequestParams params, ResultHandler handler) {
                addAuthParams(url, "post", params);
                return new ApiResult(client.post(url,
                                params, wrapHandler(handler)));
        }
        
        /**
         * This get, request, send and the ResultHandler form of fetch are plain aliases of
         * getAsync; post and sendRequest below alias postAsync.
         */
        public static ApiResult get(String url, RequestParams params, ResultHandler handler) {
                return getAsync(url, params, handler);
        }

        public static ApiResult request(String url, RequestParams params, ResultHandler handler) {
                return getAsync(url, params, handler);
        }

        public static ApiResult send(String url, RequestParams params, ResultHandler handler) {
                return getAsync(url, params, handler);
        }

        public static ApiResult fetch(String url, RequestParams params, ResultHandler handler) {
                return getAsync(url, params, handler);
        }

        public static ApiResult post(String url, RequestParams params, ResultHandler handler) {
                return postAsync(url, params, handler);
        }

        public static ApiResult sendRequest(String url, RequestParams params, ResultHandler handler) {
                return postAsync(url, params, handler);
        }

        /** Synchronous GET; the given model parses the answer and is returned. */
        @SuppressWarnings("unchecked")
        public static <T extends JsonParser> T get(String url, RequestParams params, T model) {
                // Returns whatever the model's parse produced, cast unchecked to the model's type;
                // the caller's assignment throws ClassCastException if the two differ.
                return (T) getModel(url, params, model);
        }

        /** Synchronous POST; the given model parses the answer and is returned. */
        @SuppressWarnings("unchecked")
        public static <T extends JsonParser> T post(String url, RequestParams params, T model) {
                return (T) postModel(url, params, model);
        }

        /**
         * Synchronous GET; without a parser the answer is read as the generic
         * {@link CommentListResponse}.
         */
        public static ApiResponse fetch(String url, RequestParams params, JsonParser parser) {
                // Example: fetch(url, p, null) parses the answer into a new CommentListResponse,
                // which fetchResponse can then cast back.
                return getModel(url, params, parser != null ? parser : new CommentListResponse());
        }

        public static CommentListResponse fetchResponse(String url, RequestParams params, JsonParser parser) {
                // The cast holds when parser is null or returns a CommentListResponse; any other
                // result type throws ClassCastException.
                return (CommentListResponse) fetch(url, params, parser);
        }

        public static InputStream download(String url, RequestParams params) {
                try {
                        // The URL names a file (a message's audio, an update's APK), so the token is not added.
                        HttpResponse resp = client.a(url, params);
                        // Only 200 counts as success; any other code, including other 2xx codes
                        // such as 204, takes the failure branch.
                        if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                // The caller owns the returned stream and must close it when done.
                                return resp.getEntity().getContent();
                        } else {
                                if (resp.getEntity() != null) {
                                        // Drains the body of the failed response before the
                                        // exception is thrown.
                                        resp.getEntity().consumeContent();
                                }
                                // Thrown inside the try, so it is caught below and rethrown
                                // unchanged as a checked IOException that the method does not
                                // declare.
                                throw new IOException("download failed!");
                        }
                } catch (Throwable t) {
                        throw rethrow(t);
                }
        }

        /**
         * Throws t itself; the unchecked cast to T lets checked exceptions pass without a throws
         * clause. The RuntimeException return type is never produced and only lets callers write
         * throw rethrow(t), so the compiler sees the branch end.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
                throw ((T) t);
        }
        
        public static void setExtraParams(List<BasicNameValuePair> newParams) {
                // Replaces any earlier extras. The list is kept by reference, so later edits to it
                // change the pairs sent with later requests.
                paramsApplier = new ListParamsApplier(newParams);
        }
        
        private static void addAuthParams(String url, String httpMethod, RequestParams params) {
                // The token is added even to public calls such as the app-version check; download
                // is the only method here that skips addAuthParams.
                params.put("token", token);
                
                if (paramsApplier != null) {
                        paramsApplier.apply(params);
                }
        }

        private static AsyncHttpResponseHandler wrapHandler(ResultHandler handler) {
		final AsyncHttpResponseHandler wrapper;
		// JsonResultHandler and AbstractHandler both implement ResultHandler, so the general
		// ResultHandler test must stay last or it would catch every handler.
		if (handler instanceof JsonResultHandler) {
			wrapper = new JsonCallbackAdapter((JsonResultHandler) handler);
		} else if (handler instanceof AbstractHandler) {
			wrapper = new ByteCallbackAdapter((AbstractHandler) handler);
		} else if (handler instanceof ResultHandler) {
			wrapper = new CallbackAdapter(handler);
		} else { // Reached only for a null handler
			throw new UnknownError("wrong handler type");
		}
		return wrapper;
	}

}
