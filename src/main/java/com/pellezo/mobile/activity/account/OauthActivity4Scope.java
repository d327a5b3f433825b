package com.pellezo.mobile.activity.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * Sina Weibo account: authorizes with Weibo (WeiboAuthListener), reads the Weibo user
 * (WeiboRequestListener), then by the "weibo_action" extra binds it to the user ("bind_weibo",
 * WeiboBindCallback), changes the bound one ("change_weibo", WeiboBindResultCallback) or logs in
 * with it (WeiboLoginCallback). Bind and change end with 10001 on success and 10002 on failure.
 */
public class OauthActivity4Scope extends BaseActivity {
	static com.weibo.a.a.c weiboSdk;

	com.weibo.a.a.e weibo;
	Handler resultHandler;
	AccountInfo helper;
	String weiboUserName;
	String weiboSecret;
	String sinaUserId;
	String defaultWeiboName;
	String userId3;
	private String action;
	private ProgressDialog progressDialog;
	private boolean requestSent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = new OauthHandler(this);
		action = getIntent().getStringExtra("weibo_action");
		userId3 = PreferenceUtil.getString("userID", "");
		weibo = new com.weibo.a.a.e();
		weibo.a(this, new WeiboAuthListener(this));
	}

	/** Shows or hides the waiting dialog. */
	final void showDialog(boolean show) {
		if (show) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.tip_waiting));
			}
			if (!isFinishing()) {
				progressDialog.show();
			}
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Keeps the Weibo name of the signed-in user for the account screens. */
	final void saveUserName(String name) {
		PreferenceUtil.putString("weiboName" + PreferenceUtil.getString("userID", ""), name);
		PreferenceUtil.commit();
	}

	/** A Weibo login whose account has no phone number yet: the binding pages. */
	final void openBingFragment() {
		RegisterActivity.startWeiboBind(this);
	}

	/**
	 * Once authorized: reads the Weibo user first; with the user known, hands the account to the
	 * server for the asked action (once).
	 */
	final void redirectToShowInfo() {
		if (isFinishing() || requestSent) {
			return;
		}
		if (helper == null && !TextUtils.isEmpty(sinaUserId)) {
			new com.weibo.sdk.android.api.i(weiboSdk).a(Long.parseLong(sinaUserId), new WeiboRequestListener(this));
			return;
		}
		requestSent = true;
		RequestParams params = new RequestParams();
		params.put("userId", userId3);
		params.put("wbUserId", sinaUserId);
		params.put("wbName", defaultWeiboName);
		params.put("accessToken", weiboUserName);
		params.put("expiresIn", weiboSecret);
		Intent intent = new Intent();
		if ("bind_weibo".equals(action)) {
			ApiClient.postAsync("http://api.service.example/passport/wbbind", params,
					new WeiboBindCallback(this, userId3, intent));
		} else if ("change_weibo".equals(action)) {
			ApiClient.postAsync("http://api.service.example/passport/wbrebind", params,
					new WeiboBindResultCallback(this, intent));
		} else {
			ApiClient.postAsync("http://api.service.example/passport/wblogin", params,
					new WeiboLoginCallback(this, sinaUserId));
		}
	}

	@Override
	protected void onDestroy() {
		showDialog(false);
		super.onDestroy();
	}
}
