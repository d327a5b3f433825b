/*
 * Acts as the app-facing entry point for login: a lazily created singleton that reads the key,
 * secret, scopes and switch-user flag from RMConnectCenter and hands the work to one LoginLogic. A
 * login either first opens an account chooser, tries the SSO path, or opens OAuthActivity, and SSO
 * falls back to OAuthActivity when it reports failure. Results come back through onActivityResult,
 * which handles the chooser's own request code here and passes every other code to LoginLogic.
 * Listeners are only stored here and are read by LoginLogic.
 */
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.LoginLogic;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.SSO;

public class RenRenOAuth {

	/**
	 * Created on the first getInstance call without synchronization, so the first caller's context
	 * is kept and contexts passed later are ignored.
	 */
	private static RenRenOAuth mInstance;
	private Context mContext;
	private RMConnectCenter mRMConnectCenter;
	private LoginLogic mLoginLogic;
	/**
	 * Remembers the activity of the latest login call so that onActivityResult can continue the
	 * chosen path from it.
	 */
	private Activity mLoginActivity;

	public static RenRenOAuth getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RenRenOAuth(context);
		}
		return mInstance;
	}

	private RenRenOAuth(Context context) {
		this.mContext = context;
		mRMConnectCenter = RMConnectCenter.getInstance(mContext);
		mLoginLogic = new LoginLogic();
		mLoginLogic.setContext(mContext);
	}

	public Object getLoginImpl(Context context) {
		return mLoginLogic;
	}

	public static final String ACTION_USE_SSO = "ACTION_CHOOSE_ACCOUNT_USE_SSO";
	public static final String ACTION_USE_ANOTHER_ACCOUNT = "ACTION_CHOOSE_ACCOUNT_USE_ANOTHER";
	public static final String INTENT_DATA_ACCOUNT_NAME = "account";
	/**
	 * Short.MAX_VALUE - 1 = 32766, which keeps the chooser's result apart from the request code 1
	 * used by loginWithSSO.
	 */
	public static final int CHOOSE_ACCOUNT_REQUEST_CODE = Short.MAX_VALUE - 1;

	/**
	 * Opens ChooseAccountActivity only when choosing is asked for, SSO is enabled and at least one
	 * account exists; a null or empty account list, or any failed condition, goes straight to an
	 * SSO attempt instead.
	 */
	public void login(Activity context, boolean shouldChooseAccount) {
		this.mLoginActivity = context;
		if (shouldChooseAccount && SSO.isEnabled(context)) {
			String[] accountList = SSO.getAccounts(context);
			if (accountList != null && accountList.length > 0) {
				mLoginLogic.init(context);
				Intent chooseAccount = new Intent(context, ChooseAccountActivity.class);
				context.startActivityForResult(chooseAccount, CHOOSE_ACCOUNT_REQUEST_CODE);
				return;
			}
		}

		loginWithSSO(context, true);
	}

	/**
	 * The name is only tested for null: non-null tries SSO, null opens the OAuth screen; the name
	 * itself is not passed on.
	 */
	public void login(Activity context, String name) {
		loginWithSSO(context, name != null);
	}

	public void login(Activity context) {
		login(context, false);
	}
	
	public void loginWithOAuth(Activity context) {
		loginWithSSO(context, false);
	}

	private void loginWithSSO(Activity context, boolean isSSO) {
		this.mLoginActivity = context;
		// init must run before either path, because it creates the SSO object that
		// loginByLocalOAuth uses and copies the current listeners.
		mLoginLogic.init(context);
		String clientId = mRMConnectCenter.getApiKey();
		String scope = mRMConnectCenter.getRequestAccessScopes();
		if (!TextUtils.isEmpty(scope)) {
			// scope is passed on unchecked
		}

		String secretKey = mRMConnectCenter.getSecret();
		int requestCode = 1;

		boolean able = true;
		if (isSSO) {
			able = mLoginLogic.loginByOAuth(requestCode, clientId, secretKey, scope);
		}

		// A false result from the SSO attempt falls back to the OAuth screen with the same request
		// code 1.
		if (!isSSO || !able) {
			boolean forceSwitchUser = mRMConnectCenter
					.getSwitchUser();
			login(requestCode, clientId, scope, forceSwitchUser);
		}
	}
	
	public void registe() {
    	// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
    	Intent intent = new Intent(mContext,OAuthActivity.class);
    	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	        intent.putExtra("registe", true);
    	        intent.putExtra("fromoauth", false);
    	       mContext.startActivity(intent);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean retVal = true;
		// For 32766 the method returns true even for result codes other than OK or CANCELED, which
		// are ignored.
		if(requestCode == CHOOSE_ACCOUNT_REQUEST_CODE) {
			
			switch(resultCode)
			{
			case Activity.RESULT_OK:
				if(data != null) {
					String action = data.getAction();
					if(action != null) {
						if(action.equals(ACTION_USE_ANOTHER_ACCOUNT))
						{
							login(mLoginActivity, (String) null);
						} else if(action.equals(ACTION_USE_SSO))
						{
							String accountName = data.getStringExtra(INTENT_DATA_ACCOUNT_NAME);
							login(mLoginActivity, accountName);
						}
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				if (mLoginListener != null) {
					mLoginListener.onLoginCanceled();
				}
				break;
			}

		} else {
			retVal = mLoginLogic.onActivityResult(requestCode, resultCode, data);
		}

		return retVal;
	}

	public void login(int requestCode, String clientId, String scope, boolean forceSwitchUser) {
		if (mLoginLogic != null) {
			if (mLoginLogic instanceof LoginLogic) {
				mLoginLogic.loginByLocalOAuth(requestCode, clientId, scope, forceSwitchUser);
			}
		}
	}

	private RMConnectCenter.LoginListener mLoginListener;

	/**
	 * LoginLogic copies this reference in init and verify, so it must be set before login or
	 * verify is called.
	 */
	public void setLoginListener(RMConnectCenter.LoginListener loginListener) {
		mLoginListener = loginListener;
	}

	public boolean verify() {
		return mLoginLogic.verify();
	}

	public RMConnectCenter.LoginListener getLoginListener() {
		return mLoginListener;
	}
	
	private RMConnectCenter.AuthVerifyListener mAuthVerifyListener;
	
	public void setAuthVerifyListener(RMConnectCenter.AuthVerifyListener listener) {
		mAuthVerifyListener = listener;
	}

	public RMConnectCenter.AuthVerifyListener getAuthVerifyListener() {
		return mAuthVerifyListener;
	}

	public boolean hasLogin() {
		return false;
	}

	public void logout() {
		mLoginLogic.logout();
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mLoginLogic.onRestoreInstanceState(savedInstanceState);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		mLoginLogic.onSaveInstanceState(outState);
	}
}
