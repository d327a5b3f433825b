package com.meltavex.mobile.rmsdk.core.httpclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.mobile.rmsdk.core.RMException;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's HTTP access. A path is sent to the API server, which the system property "api.server"
 * (e.g. http://127.0.0.1:8080) points at; a full URL is used as it is.
 */
public class RenRenHttpClient {
	public static final String SERVER_PROPERTY = "api.server";
	private static final String DEFAULT_SERVER = "http://api.rmsdk.example";
	private static final int TIMEOUT_MS = 20000;

	private static RenRenHttpClient mInstance;
	private final Context mContext;

	private RenRenHttpClient(Context context) {
		mContext = context;
	}

	public static synchronized RenRenHttpClient getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RenRenHttpClient(context);
		}
		return mInstance;
	}

	public static String getServer() {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sends the request and reads the reply as clazz: String, JSONObject, JSONArray or byte[].
	 * No network, a failed connection or a status other than 2xx throws RMException with
	 * ERROR_NETWORK; a reply that is not of the asked JSON type throws ERROR_PARSE.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getResource(Class<T> clazz, String url, String httpMethod, HttpEntity entity) {
		if (!isNetworkAvailable()) {
			throw new RMException(RRException.ERROR_NETWORK, "network unavailable", null);
		}
		byte[] body;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.startsWith("http") ? url : getServer() + url)
					.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(httpMethod);
			if (entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new RMException(RRException.ERROR_NETWORK, "HTTP " + status, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			body = bytes.toByteArray();
		} catch (java.io.IOException e) {
			throw new RMException(RRException.ERROR_NETWORK, e.toString(), null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (clazz == byte[].class) {
			return (T) body;
		}
		String text = new String(body, java.nio.charset.StandardCharsets.UTF_8);
		try {
			if (clazz == JSONObject.class) {
				return (T) new JSONObject(text);
			} else if (clazz == JSONArray.class) {
				return (T) new JSONArray(text);
			}
		} catch (JSONException e) {
			throw new RMException(RRException.ERROR_PARSE, "reply is not " + clazz.getSimpleName(), text);
		}
		return (T) text;
	}
}
