/*
 * Carries out the login steps for RenRenOAuth: it owns the SSO object, opens OAuthActivity for the
 * local OAuth flow, checks stored credentials with a login-info request, and clears cookies and
 * SSO state on logout. It also implements LoginListener, so SSO reports success or cancel here,
 * and each is forwarded to the app's listener before the hosting activity is finished. setContext
 * runs at construction, and init(Activity) must run before loginByLocalOAuth because that method
 * uses the SSO object without creating it. mContext is shared by all methods and is replaced by
 * whichever of setContext, initWithoutLayout or init ran last.
 */
package com.meltavex.mobile.rmsdk.oauth.auth.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.utils.EnvironmentUtil;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;
import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;
import com.meltavex.mobile.rmsdk.oauth.auth.RenRenOAuth;

public class LoginLogic implements RMConnectCenter.LoginListener {

	Context mContext;
	private final static String TAG = "LoginActivity";
	public final static String OAUTU_ACTION = "com.meltavex.mobile.rmsdk.coreimpl.oauth_action";

	// message定义
	private static final int SWITCH_TO_LOGIN_LAYOUT = 0;
	private static final int START_LOAD_APPINFO = 1;
	private static final int SWITCH_TO_LOADING_ERROR = 2;
	private static final int RELOAD_LOGIN_INFO = -1;
	private static final boolean DEBUG = false;

	private ProgressDialog mProgressDialog;
	private RMConnectCenter mCenter;
	private RMConnectCenter.LoginListener mLoginListener;
	private SSO mSSO;


	public void initLayout(Activity context) {
	  //do nothing
	}

	public void initWithoutLayout(Context context){
	  this.mContext=context;
	  mCenter=RMConnectCenter.getInstance(mContext);
	}

	/**
	 * Replaces mContext with the login activity, builds a progress dialog whose text comes from
	 * the string resource named "renren_login_logging", and creates a new SSO object on every
	 * call.
	 */
	public void init(Activity context) {
		mContext = context;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(mContext.getResources().getString(ResourcesUtils.getStringId(context,
				"renren_login_logging")));

        mSSO = new SSO(context, this);
        // The application context is passed here, so if the singleton does not exist yet it is
        // created holding the application context.
        RenRenOAuth centerInstance = RenRenOAuth.getInstance(context.getApplicationContext());
        // Listeners are copied at this moment; a listener set on RenRenOAuth later is not seen
        // until the next init or verify.
        mLoginListener = centerInstance.getLoginListener();
        mAuthVerifyListener = centerInstance.getAuthVerifyListener();
        mSSO.setLoginListener(mLoginListener);
        mCenter=RMConnectCenter.getInstance(context);
	}
	
	RMConnectCenter.AuthVerifyListener mAuthVerifyListener;
	
	/**
	 * Sends the login-info request for the device's unique id through the center's call that
	 * returns the response directly, so it blocks the calling thread. When both the response and
	 * the stored UserInfo are non-null, it copies ticket, uid, name and head URL into UserInfo and
	 * saves it back. It returns false on every path, so callers learn the outcome only through the
	 * verify listener.
	 */
	public boolean verify() {
		RenRenOAuth centerInstance = RenRenOAuth.getInstance(mContext);
		mLoginListener = centerInstance.getLoginListener();
		mAuthVerifyListener = centerInstance.getAuthVerifyListener();

		  final GetLoginInfoRequest loginInfoRequest=new GetLoginInfoRequest(EnvironmentUtil.getInstance(mContext).getUniqId());
		  try {
		    GetLoginInfoResponse loginInfo = mCenter.request(loginInfoRequest);
		    UserInfo userInfo = mCenter.getUserInfo();
		    if(loginInfo != null && userInfo != null) {
		      userInfo.setTicket(loginInfo.getTicket());
		      userInfo.setUserId(loginInfo.getUid());
		      userInfo.setUserName(loginInfo.getUserName());
		      userInfo.setHeadUrl(loginInfo.getHeadUrl());
		      mCenter.setUserInfo(userInfo);
		      if(mAuthVerifyListener != null) {
		        // A Handler on the main looper makes the listener run on the UI thread whatever
		        // thread verify was called on.
		        Handler authHandler = new Handler(mContext.getMainLooper());
		        authHandler.post(new Runnable() {

		          @Override
		          public void run() {
		            mAuthVerifyListener.onAuthVerifySuccess();
		          }
		        });
		      }
		    }
		  }catch (RRException e) {
		    e.printStackTrace();
		    switch(e.getErrorCode()){
		      // token or session no longer valid
		      case -2:
		      case -1:
		        if(mContext instanceof Activity) {
		          ((Activity)mContext).runOnUiThread(new Runnable() {
		            public void run() {
		              String message = mContext.getResources().getString(ResourcesUtils.getStringId(mContext, "token_invaild"));
                  Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		            }
		          });
		        }
		        break;
		      // Any other error code reports onAuthVerifyFailed on the main thread, if a listener
		      // is set.
		      default:
		        LOGD("[[getLoginInfoBackground]] try to invoke <<onAuthVerifyFailed>>");
		        if(mAuthVerifyListener != null) {
		          Handler authHandler = new Handler(mContext.getMainLooper());
		          authHandler.post(new Runnable() {
		            
		            @Override
		            public void run() {
		              mAuthVerifyListener.onAuthVerifyFailed();
		            }
		          });
		        }
		        break;
		    }
		  }
		  return false;
		}

	@Override
	public void onLoginSuccess() {
		if (mLoginListener != null) {
			mLoginListener.onLoginSuccess();
		}
		if(mContext instanceof Activity) {
		  ((Activity)mContext).finish();
		}
	}

	@Override
	public void onLoginCanceled() {
		if (mLoginListener != null) {
			mLoginListener.onLoginCanceled();
		}
		if(mContext instanceof Activity) {
		  ((Activity)mContext).finish();
		}
	}

	protected boolean currentIsLoginLayout() {
		return false;
	}


	/**
	 * A uid of 0 sends nothing. The request is asynchronous; its result and errors are only
	 * logged, and any exception thrown while sending is caught and dropped.
	 */
	protected void becomeFan(final long uid) {
		if (uid != 0) {
		    try{
		        BecomeFanRequest seedRequest=new BecomeFanRequest(uid);
		        mCenter.request(seedRequest, new ResponseListener<BecomeFanResponse>() {

		          @Override
		          public void onRRException(RRException e) {
		            LOGD("[[Become fan exception]]"+e.toString());
		          }

		          @Override
		          public void onComplete(BecomeFanResponse response) {
		            if(response==null){
		              return ;
		            }
                    LOGD("[[Become fan success]]"+response.toString());
		          }
		        });
		    }catch(Exception e){
		      
		    }
		}
	}

	/**
	 * DEBUG is a false constant, so nothing is ever written to the log.
	 */
	private static void LOGD(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * The back key counts as a cancel and is consumed (true); every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLoginCanceled();
			retVal = true;
		}
		return retVal;
	}

	public void onStart() {
	}

	public void onDestory() {
	}

	private void removeCookie() {
		// The sync manager instance is created before all WebView cookies are removed.
		CookieSyncManager.createInstance(mContext);
		CookieManager.getInstance().removeAllCookie();
	}
	
	public void logout() {
		removeCookie();
		// SSO is created lazily so that logout works even when no login ran in this process.
		if(mSSO == null) {
			mSSO = new SSO(mContext, this);
		}
		mSSO.logout();
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false when no SSO object exists yet, that is before init, loginByOAuth, logout
		// or a restore created one.
		if (mSSO != null) return mSSO.onActivityResult(requestCode, resultCode, data);
		else return false;
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// A null bundle leaves everything untouched; otherwise SSO is created if needed so the
		// saved state has somewhere to go.
		if (savedInstanceState != null) {
			if (mSSO == null) {
				mSSO = new SSO(mContext, this);
			}
			mSSO.onRestoreInstanceState(savedInstanceState);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (mSSO != null) {
			mSSO.onSaveInstanceState(outState);
		}
	}

	/**
	 * Unlike init, sets only the context and center; it creates no SSO object and copies no
	 * listeners.
	 */
	public void setContext(Context context)
	{
		this.mContext = context;
		mCenter=RMConnectCenter.getInstance(context);
	}
	/**
	 * Returns the SSO object's answer; RenRenOAuth treats false as a signal to fall back to
	 * loginByLocalOAuth.
	 */
	public boolean loginByOAuth(int requestCode, String clientId, String secretKey, String scope)
	{
		if (mSSO == null) {
			mSSO = new SSO(mContext, this);
		}
		return mSSO.login(requestCode, clientId, secretKey, scope);
	}

	public void loginByLocalOAuth(int requestCode, String clientId, String scope, boolean force)
	{
	  // The request code is recorded in the SSO object first; the OAuth screen's result later
	  // comes back through RenRenOAuth.onActivityResult, which passes it to SSO.
	  mSSO.setRequestCode(requestCode);
      // The screen is only opened from an Activity context; with any other context nothing
      // happens. Its extras carry the key, scopes, switch-user flag and fromoauth set to false.
      if(mContext instanceof Activity){
          Intent intent = new Intent();
          intent.setClass(mContext,OAuthActivity.class);
          intent.putExtra("apikey", clientId);
          intent.putExtra("scopes", scope);
          intent.putExtra("switch_user", force);
          intent.putExtra("fromoauth", false);
          ((Activity)mContext).startActivityForResult(intent, requestCode);
      }
	}
}
