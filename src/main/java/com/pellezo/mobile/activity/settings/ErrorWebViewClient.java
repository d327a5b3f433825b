/*
 * Web view client for the app recommendation page that reports any page load error as a short
 * request-failed toast, whatever the error code, description or URL.
 */
package com.pellezo.mobile.activity.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class ErrorWebViewClient extends WebViewClient {

	final AppRecommendActivity activity;

	ErrorWebViewClient(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.tip_request_failed, Toast.LENGTH_SHORT);
	}

}
