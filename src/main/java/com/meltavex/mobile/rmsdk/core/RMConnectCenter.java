/*
 * Provides a single shared entry point that links OAuth login (RenRenOAuth), saved token state
 * (AccessTokenManager), API requests (BeanRequest), raw HTTP (RenRenHttpClient) and error-text
 * lookup (ErrorHandler), and mostly forwards each call to one of them. getInstance builds and
 * wires these helpers once, and setClientInfo then supplies the app credentials kept in an
 * AppInfo, which the save and restore state methods copy to and from a Bundle. The current user is
 * cached in mUserInfo: getUserInfo rebuilds it from AccessTokenManager, setUserInfo writes it
 * through, and logout drops it. API requests run either on the calling thread or on a lazily made
 * two-thread pool that reports back to a ResponseListener.
 */
package com.meltavex.mobile.rmsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.base.AppInfo;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.errorhandler.ErrorHandler;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;
import com.meltavex.mobile.rmsdk.core.utils.StatUtil;
import com.meltavex.mobile.rmsdk.oauth.auth.RenRenOAuth;
import com.meltavex.mobile.rmsdk.oauth.beanrequest.BeanRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

/**
 * <p>
 * RM SDK的核心类，提供登录/退出/API调用等功能<br>
 * 在使用RM SDK之前必须调用setClientInfo()函数设置AppKey,Appid和AppSecret
 * </p>
 * <p>
 * 使用样例：
 * 
 * <pre>
 * 	RMConnectCenter mConnect = RMConnectCenter.getInstance(activity);
 *  mConnect.setClientInfo(&ltapikey&gt,&ltappsecret&gt,&ltappid&gt);
 *  mConnect.login(activity);
 * </pre>
 * 
 * </p>
 * 
 */
@SuppressWarnings("deprecation")
public class RMConnectCenter {

	private static final String TAG = "RMConnectCenter";

	/**
	 * While this is false, LOGD prints nothing, including the access token logged in
	 * initFromLauncher.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Starts as every privilege scope in getInstance and is replaced only by initOAuthRequest.
	 */
	private String RequestAccessScopes; // 当次登录所请求的scope列表

	private Context mContext;

	/**
	 * Created at most once, inside the class-locked getInstance, and then shared by every caller.
	 */
	private static RMConnectCenter mInstance;

	/**
	 * Returned by getUserId when there is no user info; getUserInfo also parses "-1" when no UID
	 * is stored.
	 */
	private static final int ILLEGAL_USER_ID = -1;

	/**
	 * mUserInfo只用在RMConnectCenter中，保存当前登录用户的用户信息
	 */
	private UserInfo mUserInfo;

	/** AccessTokenManager用于管理access_token相关数据 */
	private AccessTokenManager mAccessTokenManager;

	/** ErrorHandler用于管理API出错信息 */
	private ErrorHandler mErrorHandler;

	/** 用于管理RM SDK的Http请求 */
	private RenRenHttpClient mHttpClient;

	/**
	 * 是否切换帐号
	 */
	private boolean mSwitchUser;

	/**
	 * BeanRequest用于处理RM SDK中的API请求
	 */
	private BeanRequest mBeanRequest;

	/**
	 * RenRenOAuth用于管理登录过程
	 */
	private RenRenOAuth mRenRenOAuth;

	/**
	 * Access token 过期的回调监听器
	 */
	private OnAccessTokenExpiredListener mOnAccessTokenExpiredListener;

	/**
	 * 保存第三方应用注册时的信息
	 */
	private AppInfo mAppInfo;

	/**
	 * 用于异步执行API请求的线程池
	 */
	private ExecutorService mPool;

	/**
	 * 当次登录所请求的scope列表
	 * 
	 * @return 请求的授权点
	 */
	public String getRequestAccessScopes() {
		return RequestAccessScopes;
	}

	/**
	 * 返回切换用户标志
	 * 
	 * @return 是否需要切换帐号
	 */
	public boolean getSwitchUser() {
		return mSwitchUser;
	}

	/**
	 * 提供给用户的方法，设置access token过期的回调
	 * 
	 */
	public interface OnAccessTokenExpiredListener {
		public void onAccessTokenExpired();
	}

	/** Outcome of a login started with login() */
	public interface LoginListener {
		public void onLoginSuccess();

		public void onLoginCanceled();
	}

	/** Outcome of verify(): whether the stored token still gives the user's login info */
	public interface AuthVerifyListener {
		public void onAuthVerifySuccess();

		public void onAuthVerifyFailed();
	}

	/**
	 * 初始化Oauth请求所需要的参数，包括授权范围和切换用户标志
	 * 
	 * @param scopes
	 *            strings 授权点
	 * @param verifySinaOAuth
	 *            未使用
	 * @param switchUser
	 *            切换用户标志
	 */
	public void initOAuthRequest(String scopes, boolean verifySinaOAuth,
			boolean switchUser) {
		// 为null时请求全部授权点
		if (scopes == null) {
			RequestAccessScopes = PrivilegeUtil.getAllPrivileageScopes();
		} else {
			RequestAccessScopes = scopes;
		}
		// The verifySinaOAuth argument is ignored; switchUser is only kept here and read back
		// through getSwitchUser.
		mSwitchUser = switchUser;
	}

	/**
	 * The lock stops two threads from building two instances. Only the first ctx has any effect:
	 * its application context is kept in mContext, and the helpers get ctx itself. Later calls
	 * ignore their argument.
	 */
	public synchronized static RMConnectCenter getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new RMConnectCenter(ctx.getApplicationContext());
			mInstance.mRenRenOAuth = RenRenOAuth.getInstance(ctx);

			mInstance.mBeanRequest = BeanRequest.getInstance(ctx);
			mInstance.mHttpClient = RenRenHttpClient.getInstance(ctx);

			mInstance.mErrorHandler = new ErrorHandler(ctx.getApplicationContext());

			mInstance.RequestAccessScopes = PrivilegeUtil
					.getAllPrivileageScopes();

			// These two token-manager calls run only when the singleton is first created;
			// mAccessTokenManager itself stays null until getAccessTokenManager fetches it.
			AccessTokenManager.getInstance(ctx).setAuthType("OAuth");
			AccessTokenManager.getInstance(ctx).checkConsistent();
		}
		return mInstance;
	}

	/**
	 * 设置登录回调监听器，该方法只能接受单个回调监听器
	 * 
	 * @param listener
	 *            回调监听器
	 */
	public void setLoginListener(LoginListener listener) {
		// If mRenRenOAuth is null the listener is dropped without notice, and getLoginListener
		// then returns null.
		if (mRenRenOAuth != null) {
			mRenRenOAuth.setLoginListener(listener);
		}
	}

	/**
	 * 获取当前登录监听器
	 * 
	 * @return 登录监听器
	 */
	public LoginListener getLoginListener() {
		if (mRenRenOAuth != null) {
			return mRenRenOAuth.getLoginListener();
		} else {
			return null;
		}
	}

	public void setAuthVerifyListener(AuthVerifyListener listener) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.setAuthVerifyListener(listener);
		}
	}

	/**
	 * 设置Access Token过期的回调 当用户设置了该回调后，如果有Access Token过期的情况发生，将会回调该接口的函数。
	 * 
	 * @param listener
	 *            回调监听器
	 */
	public void setOnAccessTokenExpiredListener(
			OnAccessTokenExpiredListener listener) {
		mOnAccessTokenExpiredListener = listener;
	}

	/**
	 * 获取当前RM SDK的Access Token过期的回调监听器
	 * 
	 * @return Access Token过期回调监听器
	 */
	public OnAccessTokenExpiredListener getOnAccessTokenExpiredListener() {
		return mOnAccessTokenExpiredListener;
	}

	/**
	 * 获取当前RM SDK版本号
	 * 
	 * @return 版本号
	 */
	public String getSDKVersion() {
		return "4.0.1";
	}

	/**
	 * 设置第三方应用注册时的Apikey、Secret等信息。 注意：该方法中的三个参数都不能为NULL，否则会抛异常
	 * 
	 * @param apiKey
	 *            第三方应用在人人开放平台的apiKey
	 * @param appSecret
	 *            第三方应用在人人开放平台的appSecret
	 * @param appId
	 *            第三方应用在人人开放平台的Id
	 */
	public void setClientInfo(String apiKey, String appSecret, String appId) {
		// Only null is rejected, so empty strings are accepted. Each successful call replaces the
		// whole AppInfo.
		if (apiKey != null && appSecret != null && appId != null) {
			mAppInfo = new AppInfo();

			mAppInfo.setApiKey(apiKey);
			mAppInfo.setAppSecret(appSecret);
			mAppInfo.setAppId(appId);
		} else {
			throw new IllegalArgumentException(
					"arguments in setClientInfo can not be NULL");
		}
		// Runs only after the credentials are stored, because a null argument throws before
		// reaching this line.
		StatUtil.loginStat(mContext);
	}

	/**
	 * 从启动Intent中读取access token，并在后台线程中处理
	 */
	public void initFromLauncher(Activity ctx) {
		// Does nothing unless the launching Intent has a non-empty "access_token" extra; "scope"
		// may be missing and is passed on as null.
		if (null != ctx) {
			Intent intent = ctx.getIntent();
			if (null != intent) {
				final String accessToken = intent.getStringExtra("access_token");
				final String scope = intent.getStringExtra("scope");
				if (!TextUtils.isEmpty(accessToken)) {
					LOGD("[micro client]: get access token : " + accessToken
							+ " scope : " + scope);
					// The lookup runs on a new Thread, so this method returns at once and reports
					// nothing. Only the access token of a non-null result is stored, and mUserInfo
					// is left as it was.
					new Thread() {
						public void run() {
							UserInfo mInfo = BeanRequest
									.getUserInfoByAccessToken(mContext, accessToken, scope);

							if (null != mInfo) {
								getAccessTokenManager()
										.setAccessToken(mInfo.getAccessToken());
							}

						};
					}.start();
				}
			}
		}
	}

	/**
	 * 发起用户登录授权，通过Web鉴权页面获取用户的Access Token。<br/>
	 * 调用这个接口时，请求getRequestAccessScopes()方法所返回的权限
	 * 
	 * @param activity
	 *            用于登录得Activity。
	 */
	public void login(Activity ctx) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.login(ctx);
		}
	}

	/**
	 * 发起用户登录授权，通过Web鉴权页面获取用户的Access Token。<br/>
	 * 调用这个接口时，请求getRequestAccessScopes()方法所返回的权限
	 * 
	 * @param activity
	 *            用于登录得Activity。
	 * @param switchUser
	 *            控制是否切换用户
	 */
	public void login(Activity ctx, boolean switchUser) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.login(ctx, switchUser);
		}
	}

	/**
	 * 
	 * 新版登录，调用RM SDK的Activity需要实现onActivityResult的回调，并将回调传递到RMConnectCenter类
	 */
	public void loginWithOAuth(Activity ctx) {
		// The result of this flow comes back through onActivityResult, so the host Activity must
		// forward its own onActivityResult to this class.
		if (mRenRenOAuth != null) {
			mRenRenOAuth.loginWithOAuth(ctx);
		}
	}

	/**
	 * 注册接口
	 */
	public void registe() {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.registe();
		}
	}

	/**
	 * 验证当前Access Token
	 */
	public void verify() {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.verify();
		}
	}

	/**
	 * 处理登录过程中从服务端返回的信息
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRenRenOAuth != null) {
			// Returns whatever RenRenOAuth reports, which tells the caller whether the result was
			// handled; false when there is no RenRenOAuth.
			return mRenRenOAuth.onActivityResult(requestCode, resultCode, data);
		} else {
			return false;
		}
	}

	/**
	 * 对传入的bundle进行序列化，以便在activity保存自己时调用的onSaveInstanceState函数中调用。
	 * 
	 * @param outState
	 *            传入的需要序列化的outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match those read in onRestoreInstanceState. When mAppInfo is null, no
		// keys are written.
		if (mAppInfo != null) {
			outState.putString("apiKey", mAppInfo.getApiKey());
			outState.putString("appId", mAppInfo.getAppId());
			outState.putString("appSecret", mAppInfo.getAppSecret());
			outState.putLong("sdkTime", mAppInfo.getSDKStartTime());
		}
		if (mRenRenOAuth != null) {
			mRenRenOAuth.onSaveInstanceState(outState);
		}
	}

	/**
	 * 对传入的bundle进行反序列化，以便在activity销毁并重新启动时调用的onRestoreInstanceState函数中调用。
	 * 
	 * @param savedInstanceState
	 *            传入的需要反序列化的savedInstanceState
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// An AppInfo is built even when the Bundle has no keys: the strings become null and
			// getLong falls back to 0. So after such a restore, getSDKStartTime returns 0, not -1.
			mAppInfo = new AppInfo();

			mAppInfo.setApiKey(savedInstanceState.getString("apiKey"));
			mAppInfo.setAppId(savedInstanceState.getString("appId"));
			mAppInfo.setAppSecret(savedInstanceState.getString("appSecret"));
			mAppInfo.setSDKStartTime(savedInstanceState.getLong("sdkTime"));
		}
		if (mRenRenOAuth != null) {
			mRenRenOAuth.onRestoreInstanceState(savedInstanceState);
		}

	}

	/**
	 * 让用户退出。
	 */
	public void logout() {
		// The cache is cleared first so getUserInfo cannot return the old user. The stored login
		// for the current UID is cleared next, and RenRenOAuth finishes last.
		mUserInfo = null;
		AccessTokenManager mTokenManager = getAccessTokenManager();
		mTokenManager.clearUserLoginInfoByUid(mTokenManager.getUID());
		if (mRenRenOAuth != null) {
			mRenRenOAuth.logout();
		}
	}

	/**
	 * All token access in this class goes through here; the manager is fetched on first use and
	 * then reused.
	 */
	private AccessTokenManager getAccessTokenManager() {
		if (mAccessTokenManager == null) {
			mAccessTokenManager = AccessTokenManager.getInstance(mContext);
		}
		return mAccessTokenManager;
	}

	/**
	 * 检查用户是否登录
	 * 
	 * @return 是否登录
	 */
	public boolean hasLogin() {
		return getAccessTokenManager().getLoginStatus();
	}

	/**
	 * 获取当前登录用户的id
	 * 
	 * @return 用户ID
	 */
	public long getUserId() {
		// Stays -1 when there is no RenRenOAuth or no user info. A stored user without a UID also
		// gives -1, through getUserInfo.
		long userId = ILLEGAL_USER_ID;
		if (mRenRenOAuth != null) {
			UserInfo info = getUserInfo();
			if (info != null) {
				userId = info.getUserId();
			}
		}
		return userId;
	}

	/**
	 * 获取当前登录用户的用户名
	 * 
	 * @return 用户名
	 */
	public String getUsername() {
		String username = null;
		if (mRenRenOAuth != null) {
			UserInfo info = getUserInfo();
			if (info != null) {
				username = info.getUserName();
			}
		}
		return username;
	}

	/**
	 * 获取第三方应用的apiKey
	 * 
	 * @return apiKey
	 */
	public String getApiKey() {
		if (mAppInfo != null) {
			return mAppInfo.getApiKey();
		} else {
			return null;
		}
	}

	/**
	 * 获取第三方应用的appSecret
	 * 
	 * @return appSecret
	 */
	public String getSecret() {
		if (mAppInfo != null) {
			return mAppInfo.getAppSecret();
		} else {
			return null;
		}
	}

	/**
	 * 获取当前应用的ID
	 * 
	 * @return 应用ID
	 */
	public String getAppId() {
		if (mAppInfo != null) {
			return mAppInfo.getAppId();
		} else {
			return null;
		}
	}

	/**
	 * 获取RM SDK的初始化时间
	 * 
	 * @return RM SDK的初始化时间
	 */
	public long getSDKStartTime() {
		if (mAppInfo != null) {
			return mAppInfo.getSDKStartTime();
		} else {
			return -1L;
		}
	}

	/**
	 * 检查当前网络是否可用
	 * 
	 * @return 当前网络是否可用
	 */
	public boolean isNetworkAvailable() {
		if (mHttpClient != null) {
			return mHttpClient.isNetworkAvailable();
		} else {
			return false;
		}
	}

	/**
	 * 获取当前登录用户的所有登录信息
	 * 
	 * @return 用户登录信息
	 */
	public UserInfo getUserInfo() {
		// A cached value is returned as it is, even if the stored token changed later through
		// setAccessToken or initFromLauncher.
		if (mUserInfo != null) {
			return mUserInfo;
		}   else {
			AccessTokenManager mTokenManager = getAccessTokenManager();
			String mSession = mTokenManager.getSession();
			// 已保存session或access token时，从AccessTokenManager中恢复用户信息
			if (mTokenManager.getSession() != null
					|| mTokenManager.getAccessToken() != null) {
				mUserInfo = new UserInfo();
				mUserInfo.setSessionKey(mSession);
				// Example: a UID of "12345" becomes 12345L, and a missing UID becomes -1L. A
				// non-numeric UID makes Long.parseLong throw NumberFormatException.
				mUserInfo.setUserId(Long.parseLong((mTokenManager.getUID() == null) ? "-1"
						: mTokenManager.getUID()));
				mUserInfo.setUserName(mTokenManager.getRealname());
				mUserInfo.setUserSecret(mTokenManager.getSecretKey());
				mUserInfo.setTicket(mTokenManager.getTicket());
				mUserInfo.setAccessToken(mTokenManager.getAccessToken());
				mUserInfo.setScope(mTokenManager.getScope());
				mUserInfo.setHeadUrl(mTokenManager.getHeadUrl());
			}
			return mUserInfo;
		}
	}

	/**
	 * 设置当前的登录信息
	 * 
	 * @param info
	 *            需要设置的用户登录信息
	 */
	public synchronized void setUserInfo(UserInfo info) {
		// A null argument throws before any state changes, so the cache and the stored values stay
		// as they were.
		if (info == null) {
			throw new RuntimeException("userInfo CAN NOT be NULL");
		}
		mUserInfo = info;

		AccessTokenManager mTokenManager = getAccessTokenManager();
		mTokenManager.setSecretKey(info.getUserSecret());
		mTokenManager.setTicket(info.getTicket());
		// The id is stored as its decimal string so that getUserInfo can parse it back; for
		// example, 12345L is stored as "12345".
		mTokenManager.setUID(String.valueOf(info.getUserId()));
		mTokenManager.setSession(info.getSessionKey());
		mTokenManager.setRealname(info.getUserName());
		mTokenManager.setAccessToken(info.getAccessToken());
		mTokenManager.setScope(info.getScope());
		// Marks the user as logged in, which hasLogin reads back from the token manager.
		mTokenManager.setLoginStatus(true);
		if (mBeanRequest != null)
			mBeanRequest.setUserInfo(info);
	}

	/**
	 * Stores the token before calling verify(), so the check runs against the new token.
	 */
	public synchronized void setAccessToken(String access_token) {
		getAccessTokenManager().setAccessToken(access_token);
		verify();
	}

	public AppInfo getAppInfo() {
		return mAppInfo;
	}

	/**
	 * 进行RM SDK资源的获取
	 * 
	 * @param clazz
	 *            资源的类
	 * @param url
	 *            请求URL
	 * @param httpMethod
	 *            http的方法类型
	 * @param entity
	 *            http的实体
	 * @return 需要的资源实例
	 */
	public <T> T getResource(Class<T> clazz, String url, String httpMethod,
			HttpEntity entity) {
		// Stays null when there is no HTTP client, so a null result can also mean that the client
		// was never set up.
		T t = null;
		if (mHttpClient != null) {
			t = mHttpClient.getResource(clazz, url, httpMethod, entity);
		}
		return t;
	}

	/**
	 * 获取最新的服务端错误信息
	 */
	public void updateErrorMsgList() {
		if (mErrorHandler != null) {
			mErrorHandler.updateErrorMsgList();
		}
	}

	/**
	 * 根据错误码获取该错误码的描述
	 * 
	 * @param errorCode
	 *            错误码
	 * @return 错误码信息
	 */
	public String getErrorStringByCode(long errorCode) {
		if (mErrorHandler != null) {
			return mErrorHandler.getErrorStringByCode(errorCode);
		} else {
			return null;
		}
	}

	public void onResume() {

	}

	/**
	 * Runs on the caller's thread and returns null when there is no BeanRequest.
	 */
	public <T> T request(RequestBase<T> i) {
		if (mBeanRequest != null)
			return mBeanRequest.request(i);
		return null;
	}

	public <T extends ResponseBase> void request(final RequestBase<T> i,
			final ResponseListener<T> listener) {

		// The pool is made on the first asynchronous request and reused after that, so at most two
		// requests run at once and the rest wait in its queue.
		if (mPool == null) {
			mPool = Executors.newFixedThreadPool(2);
		}

		mPool.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;

				// request declares no checked exceptions, so RMException is an unchecked exception
				// here. Other runtime exceptions are not caught and reach no listener.
				try {
					result = request(i);
				} catch (RMException e) {
					RMError errorObject = ErrorUtil.handleError(e, null);
					if (listener != null) {
						listener.onError(errorObject);
					}
					// Returning here keeps onResponse from also being called after onError.
					return;
				}

				// Called on a pool thread, not the main thread. The result may be null when
				// BeanRequest is null.
				if (listener != null) {
					listener.onResponse(result);
				}
			}
		});
	}

	/**
	 * Private, so getInstance is the only way to build an instance; the other fields are filled in
	 * there.
	 */
	private RMConnectCenter(Context mContext) {
		this.mContext = mContext;
	}

	private static void LOGD(String s) {
		if (DEBUG) {
			Log.d(TAG, s);
		}
	}

}
