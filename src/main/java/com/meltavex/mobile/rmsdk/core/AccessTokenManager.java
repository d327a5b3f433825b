package com.meltavex.mobile.rmsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in user's access token, session and profile fields in the SDK's preferences,
 * so a login outlives the process.
 */
public class AccessTokenManager {
	private static final String PREFS = "rmsdk_access_token";
	private static final String UID = "uid";
	private static final String SESSION = "session_key";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String REALNAME = "realname";
	private static final String SECRET_KEY = "secret_key";
	private static final String TICKET = "ticket";
	private static final String SCOPE = "scope";
	private static final String HEAD_URL = "head_url";
	private static final String LOGIN_STATUS = "login_status";
	private static final String AUTH_TYPE = "auth_type";

	private static AccessTokenManager mInstance;
	private final SharedPreferences mPrefs;

	private AccessTokenManager(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized AccessTokenManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AccessTokenManager(context);
		}
		return mInstance;
	}

	private String get(String key) {
		return mPrefs.getString(key, null);
	}

	private void put(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public void setAuthType(String type) {
		put(AUTH_TYPE, type);
	}

	/**
	 * A login status with neither an access token nor a session left is cleared.
	 */
	public void checkConsistent() {
		if (getLoginStatus() && getAccessToken() == null && getSession() == null) {
			setLoginStatus(false);
		}
	}

	/**
	 * Clears the stored login when it belongs to uid (or when no uid is stored).
	 */
	public void clearUserLoginInfoByUid(String uid) {
		String stored = getUID();
		if (stored == null || stored.equals(uid)) {
			String authType = get(AUTH_TYPE);
			mPrefs.edit().clear().putString(AUTH_TYPE, authType).commit();
		}
	}

	public String getUID() {
		return get(UID);
	}

	public void setUID(String uid) {
		put(UID, uid);
	}

	public String getSession() {
		return get(SESSION);
	}

	public void setSession(String session) {
		put(SESSION, session);
	}

	public String getAccessToken() {
		return get(ACCESS_TOKEN);
	}

	public void setAccessToken(String accessToken) {
		put(ACCESS_TOKEN, accessToken);
	}

	public String getRealname() {
		return get(REALNAME);
	}

	public void setRealname(String realname) {
		put(REALNAME, realname);
	}

	public String getSecretKey() {
		return get(SECRET_KEY);
	}

	public void setSecretKey(String secretKey) {
		put(SECRET_KEY, secretKey);
	}

	public String getTicket() {
		return get(TICKET);
	}

	public void setTicket(String ticket) {
		put(TICKET, ticket);
	}

	public String getScope() {
		return get(SCOPE);
	}

	public void setScope(String scope) {
		put(SCOPE, scope);
	}

	public String getHeadUrl() {
		return get(HEAD_URL);
	}

	public boolean getLoginStatus() {
		return mPrefs.getBoolean(LOGIN_STATUS, false);
	}

	public void setLoginStatus(boolean login) {
		mPrefs.edit().putBoolean(LOGIN_STATUS, login).commit();
	}
}
