package com.meltavex.mobile.rmsdk.oauth.beanrequest;

import android.content.Context;

import com.meltavex.mobile.rmsdk.core.AccessTokenManager;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.RMException;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;
import com.meltavex.mobile.rmsdk.core.utils.EnvironmentUtil;
import com.meltavex.mobile.rmsdk.locate.util.Utils;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.GetLoginInfoRequest;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.GetLoginInfoResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Runs API requests: the request's parameters plus api_key, v, format, call_id and the user's
 * access token are signed (sig = md5 of the sorted "k=v" pairs and the app secret) and posted to
 * /restserver.do; the JSON reply becomes the request's response class, or an error reply
 * ({"error_code", "error_msg"}) is thrown as RMException.
 */
public class BeanRequest {
	private static final String REST_PATH = "/restserver.do";
	private static BeanRequest mInstance;
	private final Context mContext;
	private UserInfo mUserInfo;

	private BeanRequest(Context context) {
		mContext = context;
	}

	public static synchronized BeanRequest getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BeanRequest(context);
		}
		return mInstance;
	}

	public void setUserInfo(UserInfo info) {
		mUserInfo = info;
	}

	public <T> T request(RequestBase<T> request) {
		String token = mUserInfo != null ? mUserInfo.getAccessToken() : null;
		if (token == null) {
			token = AccessTokenManager.getInstance(mContext).getAccessToken();
		}
		return request(request, token);
	}

	/**
	 * Reads the login info of the user an access token belongs to; null when the call fails.
	 */
	public static UserInfo getUserInfoByAccessToken(Context context, String accessToken, String scope) {
		try {
			GetLoginInfoResponse response = getInstance(context).request(
					new GetLoginInfoRequest(EnvironmentUtil.getInstance(context).getUniqId()), accessToken);
			UserInfo info = new UserInfo();
			info.setAccessToken(accessToken);
			info.setScope(scope);
			info.setUserId(response.getUid());
			info.setUserName(response.getUserName());
			info.setSessionKey(response.getSessionKey());
			info.setUserSecret(response.getSecretKey());
			info.setTicket(response.getTicket());
			info.setHeadUrl(response.getHeadUrl());
			return info;
		} catch (RRException e) {
			e.printStackTrace();
			return null;
		}
	}

	private <T> T request(RequestBase<T> request, String accessToken) {
		RMConnectCenter center = RMConnectCenter.getInstance(mContext);
		TreeMap<String, String> params = request.getParams();
		params.put("v", "1.0");
		params.put("format", "JSON");
		if (!params.containsKey("call_id")) {
			params.put("call_id", String.valueOf(System.currentTimeMillis()));
		}
		if (center.getApiKey() != null) {
			params.put("api_key", center.getApiKey());
		}
		if (accessToken != null) {
			params.put("access_token", accessToken);
		}
		StringBuilder signed = new StringBuilder();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			signed.append(e.getKey()).append('=').append(e.getValue());
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		signed.append(center.getSecret() != null ? center.getSecret() : "");
		pairs.add(new BasicNameValuePair("sig", Utils.MD5Encode(signed.toString())));

		JSONObject reply;
		try {
			reply = RenRenHttpClient.getInstance(mContext).getResource(JSONObject.class, REST_PATH, "POST",
					new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RMException(RRException.ERROR_PARSE, e.toString(), null);
		}
		if (reply.has("error_code")) {
			throw new RMException(reply.optInt("error_code"), reply.optString("error_msg"), reply.toString());
		}
		return parse(request.getGenericType(), reply);
	}

	/**
	 * Builds clazz through its JsonCreator constructor, each parameter read from the JSON key its
	 * JsonProperty names (a missing key gives 0, false or null).
	 */
	static <T> T parse(Class<T> clazz, JSONObject json) {
		for (Constructor<?> constructor : clazz.getConstructors()) {
			if (constructor.getAnnotation(JsonCreator.class) == null) {
				continue;
			}
			Class<?>[] types = constructor.getParameterTypes();
			Annotation[][] annotations = constructor.getParameterAnnotations();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String key = null;
				for (Annotation a : annotations[i]) {
					if (a instanceof JsonProperty) {
						key = ((JsonProperty) a).value();
					}
				}
				args[i] = read(json, key, types[i]);
			}
			try {
				return clazz.cast(constructor.newInstance(args));
			} catch (Exception e) {
				throw new RMException(RRException.ERROR_PARSE, e.toString(), json.toString());
			}
		}
		throw new RMException(RRException.ERROR_PARSE, clazz.getName() + " has no JsonCreator", json.toString());
	}

	private static Object read(JSONObject json, String key, Class<?> type) {
		boolean missing = key == null || json.isNull(key);
		if (type == long.class) {
			return missing ? 0L : json.optLong(key);
		} else if (type == int.class) {
			return missing ? 0 : json.optInt(key);
		} else if (type == double.class) {
			return missing ? 0d : json.optDouble(key);
		} else if (type == float.class) {
			return missing ? 0f : (float) json.optDouble(key);
		} else if (type == boolean.class) {
			return !missing && json.optBoolean(key);
		}
		return missing ? null : json.optString(key);
	}
}
