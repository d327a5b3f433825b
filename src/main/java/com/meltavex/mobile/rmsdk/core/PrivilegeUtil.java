package com.meltavex.mobile.rmsdk.core;

/**
 * The scopes an application can ask for at login.
 */
public class PrivilegeUtil {
	private static final String[] SCOPES = { "read_user_info", "read_user_status", "read_user_photo",
			"publish_feed", "status_update", "photo_upload", "publish_share" };

	/** all scopes, separated by spaces as the OAuth request takes them */
	public static String getAllPrivileageScopes() {
		return android.text.TextUtils.join(" ", SCOPES);
	}
}
