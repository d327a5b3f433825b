/*
 * Keeps the networking, signing and local storage behind the SDK's upload flow. Every request runs
 * on a shared four-thread pool through a single lazily built HTTP client, but the calling thread
 * blocks until the response arrives. Per-file state lives in SharedPreferences files named after
 * the MD5 of the local path. saveFileInfo records the remote name there, saveUploadParams then
 * adds server fields such as save_url, and uploadFile reads that back, so the calls must come in
 * that order. Failed fetches fall back to a fixed error JSON, and selected failures are reported
 * back through requestApi.
 */
package com.sylera.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ApiClient {
	/**
	 * Created once by getHttpClient and shared by all pool threads; its connection manager lets
	 * concurrent requests share it.
	 */
	private static HttpClient httpClient;

	/**
	 * Created lazily by getExecutor; work submitted from several callers shares these threads.
	 */
	private static ExecutorService executor;

	/**
	 * Set by uploadFile to the save URL of the most recent upload; a later call overwrites it.
	 */
	public static String fileUrl;

	/**
	 * Set by requestFtpAddress to the last check URL it built.
	 */
	public static String ftpAddress;

	/**
	 * The form fields of the most recent uploadFile call, kept after the call returns.
	 */
	public static Map<String, Object> params;

	/**
	 * Builds the check URL, keeps it in ftpAddress and fetches it under the name getFTPAddress, so
	 * a failure here is reported back to the server.
	 */
	protected static JSONObject requestFtpAddress(Context context,
			String remoteFileName, String md5, String userHex,
			String fileLength) {
		ftpAddress = ApiRequestBuilder.buildCheckUrl(context, remoteFileName,
				md5, userHex, fileLength);
		return fetchJson(context, ftpAddress, "getFTPAddress");
	}

	/**
	 * Returns the parsed object, or null if parsing or the cast fails. An empty or missing body
	 * parses the fallback error JSON instead of returning null.
	 */
	protected static JSONObject fetchJson(Context context, String url,
			String methodName) {
		JSONObject json = null;
		byte[] b = null;
		// Used whenever fetchBytes yields null or zero bytes, so a network failure still parses
		// into an object whose errno is 000001.
		String result = "{\"err\":\"network error\",\"errno\":\"000001\",\"api\":\"api\"}";
		try {
			b = fetchBytes(url);
			result = (b != null && b.length > 0) ? new String(b, "UTF-8")
					: result;
			json = (JSONObject) new JSONTokener(result).nextValue();
			// A non-empty api field, including the fallback's placeholder, is replaced with
			// methodName, so the caller can tell which request produced the object.
			if (!json.optString("api").equals("")) {
				json.put("api", methodName);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Only these two calls report their exception. The report is a further synchronous
			// request to a log URL built from the same url.
			if ("getFTPAddress".equals(methodName)
					|| "updateVideoInfo".equals(methodName)) {
				JSONObject exceptionJson = ApiRequestBuilder.buildExceptionJson(
						e.toString(), null);
				Logger.log(
						"EXCEPTION_LOG",
						"sendExceptionResult :"
								+ requestApi(context, url, exceptionJson)
								+ " ,host: " + url);
				Logger.log("EXCEPTION_LOG", "msg: " + exceptionJson.toString());
			}
		}
		return json;
	}

	/**
	 * Submits a form request to the pool and waits for it; an interrupt or a failed task gives
	 * null instead of throwing.
	 */
	private static byte[] executeRequestWithParams(String url,
			Map<String, Object> paramsMap) {
		byte[] b = null;
		final Future<byte[]> f = ApiClient.getExecutor().submit(
				new HttpRequestTask(url, null, paramsMap));
		try {
			b = f.get();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		} catch (final ExecutionException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Posts the saved form fields to the save_url stored for this file. It returns the body as
	 * text, or "" after a failure, which is reported together with the fields sent.
	 */
	protected static String uploadFile(Context context, String fileName) {
		String result = "";
		// Two lookups: the file's hash-named preferences give remoteFileName, and that name in
		// turn selects the preferences holding save_url. If saveFileInfo never ran, both names are
		// "".
		String remoteFileName = ApiClient.getPreference(
				ApiClient.getPreference(ApiClient.md5Hex(fileName), context,
						"remoteFileName"), context, "save_url");
		fileUrl = remoteFileName;
		final Map<String, Object> saveParams = ApiRequestBuilder
				.buildSaveParams(context, fileName);
		params = saveParams;
		try {
			byte[] b = null;
			b = executeRequestWithParams(remoteFileName, saveParams);
			// A null result from a failed request throws here, which sends the case to the catch
			// block and its report.
			result = new String(b, "UTF-8");
		} catch (Exception e) {
			JSONObject json = ApiRequestBuilder.buildExceptionJson(
					e.toString(), saveParams);
			Logger.log("EXCEPTION_LOG", "sendExceptionResult :"
					+ requestApi(context, remoteFileName, json) + " ,host: "
					+ remoteFileName);
			Logger.log("EXCEPTION_LOG", "msg: " + json.toString());
		}
		return result;
	}

	/**
	 * A null key commits without changing anything; any exception is printed rather than thrown.
	 */
	protected static void savePreference(final String prefronceName,
			final Context context, final String key, final String value) {
		try {
			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences preferences = context.getSharedPreferences(
					prefronceName, 0);
			SharedPreferences.Editor editor = preferences.edit();
			if (key != null) {
				editor.putString(key, value);
			}
			editor.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized, so two first callers can't each create a pool.
	 */
	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			int threads = 4;
			executor = Executors.newFixedThreadPool(threads);
		}
		return executor;
	}

	/**
	 * Blocks the caller until the GET task finishes; the pool only bounds how many run at once.
	 */
	private static byte[] fetchBytes(String url) {
		byte[] b = null;
		final Future<byte[]> f = ApiClient.getExecutor().submit(
				new HttpRequestTask(url, null, null));
		try {
			b = f.get();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		} catch (final ExecutionException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Removes every key in the named preferences file; failures are only printed.
	 */
	protected static void clearPreferences(final String prefronceName,
			final Context context) {
		try {

			SharedPreferences preferences = context.getSharedPreferences(
					prefronceName, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same fallback as fetchJson, but the text is returned without parsing; only an encoding
	 * failure is caught.
	 */
	private static String fetchText(String url) {
		String result = "{\"err\":\"network error\",\"errno\":\"000001\",\"api\":\"api\"}";
		try {
			byte[] b = fetchBytes(url);
			result = (b != null && b.length > 0) ? new String(b, "UTF-8")
					: result;
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The first call fixes the settings for all later requests: HTTP/1.1, UTF-8 and Expect:
	 * 100-continue.
	 */
	private synchronized static HttpClient getHttpClient() {
		if (httpClient == null) {
			final HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			// Connect and read timeouts of 20000 ms, so a dead server blocks a pool thread for
			// about 20 seconds per phase.
			params.setParameter("http.connection.timeout", 20000);
			params.setParameter("http.socket.timeout", 20000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// A thread-safe pool is needed because up to four executor threads call execute at
			// once.
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			httpClient = new DefaultHttpClient(conMgr, params);
		}
		return httpClient;
	}

	/**
	 * Entries with null values are dropped rather than sent as empty fields; other values use
	 * toString and UTF-8 form encoding.
	 */
	public static byte[] postForm(final String url,
			final Map<String, String> headers,
			final Map<String, Object> paramsMap) throws IOException {
		final HttpPost httpPost = new HttpPost(url);
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
			final Object value = entry.getValue();
			if (value != null) {
				nvps.add(new BasicNameValuePair(entry.getKey(), value
						.toString()));
			}
		}
		final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,
				"UTF-8");
		httpPost.setEntity(entity);
		return executeHttp(httpPost, headers);
	}

	/**
	 * A missing key yields "" instead of null, so the result can be chained as the next
	 * preferences name, as uploadFile does.
	 */
	protected static String getPreference(final String prefronceName,
			final Context context, final String key) {
		String value = "";
		SharedPreferences preferences = context.getSharedPreferences(
				prefronceName, 0);
		if (preferences != null) {
			value = preferences.getString(key, null);
			if (value == null) {
				value = "";
			}
		}
		return value;
	}

	/**
	 * Changes paramlist in place: client_info is added before signing, the list is then sorted,
	 * and appkey, sign and ts are added after. Example: ["b=2","a=1"] returns
	 * "a=1&b=2&client_info=...&appkey=K&sign=S&ts=T".
	 */
	protected static String buildSignedQuery(Context context,
			ArrayList<String> paramlist) {
		// Added before signing so the device description is covered by the signature. The
		// one-argument encode uses the platform default charset.
		paramlist.add("client_info="
				+ URLEncoder.encode(buildClientInfo(context).toString()));
		final String appkey = getPreference("appInfo", context, "appkey");
		final String secret = getPreference("appInfo", context, "secret");
		final String ts = System.currentTimeMillis() + "";

		ArrayList<String> confList = new ArrayList<String>();
		confList.add(appkey);
		confList.add(secret);
		confList.add(ts);

		final String sig = signParams(paramlist, confList);

		// These three come after signing; appkey and ts enter the signature through confList
		// instead.
		paramlist.add("appkey=" + appkey);
		paramlist.add("sign=" + sig);
		paramlist.add("ts=" + ts);

		String param = "";
		for (String string : paramlist) {
			param = param + "&" + string;
		}
		// Each item is prefixed with "&", so dropping the first character removes the leading one.
		return param.substring(1);
	}

	/**
	 * Gathers device fields into one JSON object. Empty operator and MAC values become the
	 * placeholders "op" and "mac", and colons in the MAC become dashes.
	 */
	protected static JSONObject buildClientInfo(Context ctx) {
		String uniqid = getDeviceId(ctx);
		String model = getDeviceModel();
		WifiManager wm = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		String mac = wm.getConnectionInfo().getMacAddress();
		if (mac == null || mac.equals("")) {
			mac = "mac";
		}

		mac = mac.replaceAll(":", "-");

		uniqid = uniqid.equals("") ? mac : uniqid;

		JSONObject json = new JSONObject();

		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;

		String screen = screenWidth + "x" + screenHeight;
		String op = ((TelephonyManager) ctx.getSystemService("phone"))
				.getSimOperator();
		if (op == null || op.equals("")) {
			Logger.log("op is null");
			op = "op";
		}

		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Reports "cellular" whenever Wi-Fi isn't connected, even with no network at all; "none"
		// stays only when no ConnectivityManager is returned.
		String net_type = "none";
		if (manager != null) {

			NetworkInfo wifi = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null
					&& wifi.getState().equals(NetworkInfo.State.CONNECTED)) {
				net_type = "wifi";
			} else {
				net_type = "cellular";
			}
		}

		String os_info = "android " + Build.VERSION.RELEASE;
		if (os_info == null || "".equals(os_info)) {
			os_info = "os_info";
		}

		try {
			json.put("model", model);
			json.put("uniqid", uniqid);
			json.put("mac", mac);
			json.put("screen", screen);
			json.put("os", "android");
			json.put("os_info", os_info);
			json.put("from", "10000");
			json.put("op", op);
			json.put("product", "sdk");

			json.put("net_type", net_type);

			json.put("version", "1.0.1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned only if not a single field was put.
		if (json.length() > 0)
			return json;
		else
			return null;
	}

	public static byte[] httpGet(String url, Map<String, String> headers)
			throws IOException {
		// In case there's a space in the URI
		final String modifiedUrl = url.replaceAll(" ", "%20");
		final HttpGet httpGet = new HttpGet(modifiedUrl);
		return executeHttp(httpGet, headers);
	}

	/**
	 * Each call gets a fresh cookie store, so no cookies carry over between requests. It returns
	 * the body for a 2xx status; any other status returns null.
	 */
	private static byte[] executeHttp(final HttpUriRequest httpRequest,
			final Map<String, String> headers) throws IOException {
		byte[] data = null;
		if (headers != null) {
			for (String key : headers.keySet()) {
				httpRequest.addHeader(key, headers.get(key));
				Logger.log("headers " + key);
			}
		}
		DefaultHttpClient httpclient = (DefaultHttpClient) getHttpClient();
		HttpContext localContext = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		localContext
				.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpResponse response = httpclient
				.execute(httpRequest, localContext);
		final int responseCode = response.getStatusLine().getStatusCode();
		Logger.log("http code " + responseCode);

		if (responseCode != -1) {
			if (responseCode >= 200 && responseCode < 300) {
				final HttpEntity entity = response.getEntity();
				// Content length clamped to the range 32 to 65536 as the starting buffer size: an
				// unknown length of -1 gives 32, 500 gives 500, and 100000 gives 65536. The buffer
				// grows as needed.
				final int ARRAY_SIZE = Math.max(32,
						Math.min(64 * 1024, (int) entity.getContentLength()));
				ByteArrayOutputStream outByteStream = new ByteArrayOutputStream(
						ARRAY_SIZE);
				entity.writeTo(outByteStream);
				outByteStream.close();
				outByteStream.flush();
				data = outByteStream.toByteArray();
			} else {
				// The body is drained so the pooled connection can be reused.
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					entity.consumeContent();
				}
			}
		}
		return data;
	}

	/**
	 * Two MD5 passes: first over the sorted parameters joined with "&", then over that hex digest
	 * followed by "#appkey#secret#ts". Example: ["b=2","a=1"] becomes
	 * md5(md5("a=1&b=2")+"#K#S#T").
	 */
	private static String signParams(ArrayList<String> paramlist,
			ArrayList<String> confList) {
		String sig;

		// Sorting in place fixes the order that the server must rebuild; it also reorders the
		// caller's list.
		Collections.sort(paramlist);

		String param = "";
		for (String string : paramlist) {
			param = param + "&" + string;
		}

		Logger.log("before sig " + param);

		// An empty list skips the first hash, so only "#appkey#secret#ts" is hashed.
		if (param.length() > 0) {
			param = param.substring(1);
			Logger.log("before sig " + param);
			sig = md5Hex(param);
		} else {
			sig = param;
		}

		for (String string : confList) {
			sig = sig + "#" + string;
		}
		// the string to sign contains the app secret, so it is not logged
		sig = md5Hex(sig.substring(0, sig.length()));
		Logger.log("  sig " + sig);
		return sig;
	}

	/**
	 * Returns 32 lowercase hex digits, or "" if MD5 can't be obtained.
	 */
	protected static String md5Hex(final String string) {
		String s = "";
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(string.getBytes("UTF-8"));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (digest != null) {
			byte[] b = digest.digest();
			final StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed: -1 becomes 255 and prints as "ff", while 10 is padded to
				// "0a".
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			s = new String(buf.toString());
			s = s.toLowerCase();
		}
		return s;
	}

	/**
	 * Uses the SIM serial number, falling back to the literal "imei" when it is null or empty.
	 */
	protected static String getDeviceId(final Context context) {
		String id = ((TelephonyManager) context.getSystemService("phone"))
				.getSimSerialNumber();
		if (id == null || id.equals("")) {
			id = "imei";
		}
		return id;
	}

	/**
	 * Reads the _data column of the first row. Any failure, such as an empty cursor, leaves "",
	 * and the cursor is closed in every case.
	 */
	protected static String getPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		String filepath = "";
		try {
			String[] filePathColumn = { "_id", "_data" };
			cursor = context.getContentResolver().query(uri, filePathColumn,
					null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				filepath = cursor.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return filepath;
	}

	protected static String getDeviceModel() {
		if (Build.MODEL == null || Build.MODEL.equals("")) {
			return "model";
		} else {
			return Build.MODEL;
		}
	}

	/**
	 * Writes the server's reply fields under this file's remote name, which must already be stored
	 * by saveFileInfo. Missing JSON fields are saved as "".
	 */
	protected static void saveUploadParams(Context context, String fileName,
			JSONObject json, String trans_type) {
		String remoteFileName = getPreference(ApiClient.md5Hex(fileName),
				context, "remoteFileName");
		savePreference(remoteFileName, context, "host", json.optString("host"));
		savePreference(remoteFileName, context, "trans_type", trans_type);
		savePreference(remoteFileName, context, "video_type",
				json.optString("video_type"));
		savePreference(remoteFileName, context, "tk", json.optString("tk"));
		savePreference(remoteFileName, context, "save_url",
				json.optString("save_url"));
		savePreference(remoteFileName, context, "user_hex",
				json.optString("user_hex"));
	}

	/**
	 * The preferences file is named by the MD5 of the local path. Stored under it are the remote
	 * name and the metadata; File.length gives 0 for a missing file.
	 */
	protected static void saveFileInfo(Context context, String fileName,
			String md5, String style, String sid, String videoName,
			String extName, String title, String tag, String desc,
			String category) {
		File file = new File(fileName);
		String appkey = ApiClient.getPreference("appInfo", context, "appkey");
		long fileSize = file.length();
		String remoteFileName = ApiClient.md5Hex(fileName);
		// The remote name is set once and kept on later calls. Example: md5 "abc", style "1",
		// appkey "k", ext "mp4" gives "abc_coopsdk_1_coop_k.mp4".
		if (TextUtils.isEmpty(ApiClient.getPreference(remoteFileName, context,
				"remoteFileName"))) {

			savePreference(remoteFileName, context, "remoteFileName", md5
					+ "_coopsdk_" + style + "_coop_" + appkey + "." + extName);
		}
		savePreference(remoteFileName, context, "md5", md5);
		savePreference(remoteFileName, context, "ext_name", extName);
		savePreference(remoteFileName, context, "videoName", videoName);
		savePreference(remoteFileName, context, "ext_name", extName);
		savePreference(remoteFileName, context, "src_filesize", fileSize + "");
		savePreference(remoteFileName, context, "sid", sid);
		savePreference(remoteFileName, context, "title", title);
		savePreference(remoteFileName, context, "tag", tag);
		savePreference(remoteFileName, context, "desc", desc);
		savePreference(remoteFileName, context, "category", category);
	}

	/**
	 * Sends json to the log URL built from url and returns the raw reply, or the fallback error
	 * text.
	 */
	public static String requestApi(Context context, String url,
			JSONObject json) {
		final String requestUrl = ApiRequestBuilder.buildLogUrl(context, url,
				json);
		return fetchText(requestUrl);
	}
}
