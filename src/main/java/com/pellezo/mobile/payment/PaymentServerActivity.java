/*
 * Shows the recharge web page in a WebView. The amount from the "ch_money" extra, the stored
 * userID and token, and device details from JwApplication.deviceInfo are joined into the query
 * string of a fixed URL. JavaScript is enabled, and page events go to this screen's WebView and
 * Chrome clients. Both ways out, the back button and the back key, report RESULT_OK to the caller.
 */
package com.pellezo.mobile.payment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentServerActivity extends BaseActivity{
	private int money;
		
	private WebView webView;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.payment_paycenter);

		webView = (WebView) findViewById(R.id.mainWebview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		// A missing, zero or negative extra leaves money at 0, so the URL carries money=0.
		if(getIntent().getIntExtra("ch_money", 0) > 0){
			money = getIntent().getIntExtra("ch_money", 0);
		}
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		

		
		String url = "https://api.company.example/epay/recharge/?userId=" + PreferenceUtil.getString("userID", "0") + "&token=" + PreferenceUtil.getString("token", "0")
				+ "&money=" + String.valueOf(money);

		url = appendCommonParams(url);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new PaymentServerWebViewClient(this));
		webView.setWebChromeClient(new PaymentServerChromeClient(this));

    	webView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Appends nine device fields as &name=value in list order. It expects url to already hold a
	 * query, so each & follows an existing parameter.
	 */
	private static String appendCommonParams(String  url){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String hori_model  = JwApplication.deviceInfo.getModel();
		String vert_appid  = JwApplication.deviceInfo.getAppId();
		String vert_mac    = JwApplication.deviceInfo.getMac();
		String hori_os     = JwApplication.deviceInfo.getOs();
		String hori_uniqid = JwApplication.deviceInfo.getUniqueId();
		String vert_screen = JwApplication.deviceInfo.getScreen();
		String vert_from   = JwApplication.deviceInfo.getFrom();
		String vert_version = JwApplication.deviceInfo.getVersion();
		String vert_vercode = JwApplication.deviceInfo.getVersionCode();
		
		params.add(new BasicNameValuePair("model", hori_model));
		params.add(new BasicNameValuePair("appid", vert_appid));
		params.add(new BasicNameValuePair("uniqid", hori_uniqid));
		params.add(new BasicNameValuePair("os", hori_os));
		params.add(new BasicNameValuePair("screen", vert_screen));
		params.add(new BasicNameValuePair("from", vert_from));
		params.add(new BasicNameValuePair("version", vert_version));
		params.add(new BasicNameValuePair("versioncode", vert_vercode));
		params.add(new BasicNameValuePair("mac", vert_mac));
		
		for (NameValuePair param : params) {
			url = url + "&" +param.getName() + "=" + param.getValue();
		}
		return url;
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with RESULT_OK. Every other key returns false without calling super, so
		// the activity's default key handling does not run for them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super and the field is set to null.
		webView.destroy();
		webView = null;
	}

	
}
