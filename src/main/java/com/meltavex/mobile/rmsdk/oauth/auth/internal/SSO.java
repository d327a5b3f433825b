package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.oauth.beanrequest.BeanRequest;

/**
 * Single sign-on: login through an installed client app that answers LoginLogic.OAUTU_ACTION and
 * whose accounts carry ACCOUNT_TYPE. Both that app and the OAuth page return an access token
 * ("access_token", "scope") to onActivityResult, which reads the user's login info with it, stores
 * it in RMConnectCenter and tells the login listener.
 */
public class SSO {
	public static final String ACCOUNT_TYPE = "com.meltavex.mobile.rmsdk.account";
	private static final String STATE_REQUEST_CODE = "rmsdk_sso_request_code";

	private final Context mContext;
	private RMConnectCenter.LoginListener mLoginListener;
	private int mRequestCode = -1;

	public SSO(Context context, RMConnectCenter.LoginListener listener) {
		mContext = context;
		mLoginListener = listener;
	}

	public static boolean isEnabled(Context context) {
		return !context.getPackageManager().queryIntentActivities(new Intent(LoginLogic.OAUTU_ACTION), 0).isEmpty();
	}

	public static String[] getAccounts(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	private static String getClientPackage(Context context) {
		for (AuthenticatorDescription desc : AccountManager.get(context).getAuthenticatorTypes()) {
			if (ACCOUNT_TYPE.equals(desc.type)) {
				return desc.packageName;
			}
		}
		return null;
	}

	public void setLoginListener(RMConnectCenter.LoginListener listener) {
		mLoginListener = listener;
	}

	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	/**
	 * Starts the client app's login; false when there is none (or no activity to start it from).
	 */
	public boolean login(int requestCode, String clientId, String secretKey, String scope) {
		if (!(mContext instanceof Activity) || !isEnabled(mContext)) {
			return false;
		}
		String clientPackage = getClientPackage(mContext);
		Intent intent = new Intent(LoginLogic.OAUTU_ACTION);
		if (clientPackage == null || intent.setPackage(clientPackage).resolveActivity(mContext.getPackageManager()) == null) {
			return false;
		}
		intent.putExtra("client_id", clientId);
		intent.putExtra("secret_key", secretKey);
		intent.putExtra("scope", scope);
		mRequestCode = requestCode;
		((Activity) mContext).startActivityForResult(intent, requestCode);
		return true;
	}

	/** forgets a login in progress */
	public void logout() {
		mRequestCode = -1;
	}

	/**
	 * False for a request code that is not this login's. A result without an access token counts
	 * as canceled; so does a token whose login info cannot be read.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) {
			return false;
		}
		mRequestCode = -1;
		final String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode != Activity.RESULT_OK || token == null) {
			if (mLoginListener != null) {
				mLoginListener.onLoginCanceled();
			}
			return true;
		}
		final String scope = data.getStringExtra("scope");
		final RMConnectCenter.LoginListener listener = mLoginListener;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final UserInfo info = BeanRequest.getUserInfoByAccessToken(mContext, token, scope);
				if (info != null) {
					RMConnectCenter.getInstance(mContext).setUserInfo(info);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (info != null) {
							listener.onLoginSuccess();
						} else {
							listener.onLoginCanceled();
						}
					}
				});
			}
		}.start();
		return true;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_REQUEST_CODE, mRequestCode);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mRequestCode = savedInstanceState.getInt(STATE_REQUEST_CODE, mRequestCode);
	}
}
