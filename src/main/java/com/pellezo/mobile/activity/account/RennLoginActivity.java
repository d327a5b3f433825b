package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * Renren account: signs in through the Renren SDK (RMConnectCenter), then, by ACTION_KEY, binds
 * the Renren account to the user (RennBindCallback), changes the bound one (RennLoginCallback) or
 * logs in with it (RennLoginResultCallback). The REQUEST_* values are the result codes it ends with
 * and the values of the "rrLogin" preference.
 */
public class RennLoginActivity extends BaseActivity {
	public static final int REQUEST_NONE = 0;
	public static final int REQUEST_AUTH = 1;
	public static final int REQUEST_LOGIN = 12221;
	public static final int REQUEST_BIND = 12222;
	public static final int REQUEST_CHANGE = 12223;

	public static final String ACTION_KEY = "renn_action";
	public static final String ACTION_RENN_BIND = "renn_bind";
	public static final String ACTION_RENN_CHANGE = "renn_change";

	Handler handler;
	String userId;
	String accessToken;
	String rrUserId;
	String rrName;
	private String action;
	private RMConnectCenter connectCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new RennLoginHandler(this);
		userId = PreferenceUtil.getString("userID", "");
		action = getIntent().getStringExtra(ACTION_KEY);
		connectCenter = RMConnectCenter.getInstance(this);
		connectCenter.setLoginListener(new RennLoginSdkListener(this));
		if (connectCenter.hasLogin()) {
			handler.sendEmptyMessage(1);
		} else {
			connectCenter.login(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		connectCenter.onActivityResult(requestCode, resultCode, data);
	}

	/** The Renren sign-in is done: hands its account to the server for the asked action. */
	final void dispatchAction() {
		UserInfo info = connectCenter.getUserInfo();
		if (info == null || isFinishing()) {
			finish();
			return;
		}
		accessToken = info.getAccessToken();
		rrUserId = String.valueOf(info.getUserId());
		rrName = info.getUserName();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("rrUserId", rrUserId);
		params.put("rrName", rrName);
		params.put("accessToken", accessToken);
		if (ACTION_RENN_BIND.equals(action)) {
			ApiClient.postAsync("http://api.service.example/passport/rrbind", params, new RennBindCallback(this));
		} else if (ACTION_RENN_CHANGE.equals(action)) {
			ApiClient.postAsync("http://api.service.example/passport/rrrebind", params, new RennLoginCallback(this));
		} else {
			ApiClient.postAsync("http://api.service.example/passport/rrlogin", params,
					new RennLoginResultCallback(this));
		}
	}
}
