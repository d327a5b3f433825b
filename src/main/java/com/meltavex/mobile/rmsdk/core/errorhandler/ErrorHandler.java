package com.meltavex.mobile.rmsdk.core.errorhandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Texts of the API's error codes, fetched from the server's list (GET /errors: {"code": "text"})
 * and kept in preferences.
 */
public class ErrorHandler {
	private static final String PREFS = "rmsdk_error_messages";
	private final Context mContext;

	public ErrorHandler(Context context) {
		mContext = context;
	}

	/**
	 * Fetches the list on a worker thread; a failed fetch keeps the stored texts.
	 */
	public void updateErrorMsgList() {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject list = RenRenHttpClient.getInstance(mContext).getResource(JSONObject.class, "/errors",
							"GET", null);
					SharedPreferences.Editor editor = prefs().edit();
					for (Iterator<String> keys = list.keys(); keys.hasNext();) {
						String code = keys.next();
						editor.putString(code, list.optString(code));
					}
					editor.commit();
				} catch (RRException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** the stored text for the code, or null */
	public String getErrorStringByCode(long errorCode) {
		return prefs().getString(String.valueOf(errorCode), null);
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
