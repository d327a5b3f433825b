/*
 * Shows a map for the address passed in the launching intent: it builds a map search URL from that
 * address, loads it in a JavaScript-enabled WebView, shows a cancelable progress dialog and hands
 * page events to MapPageClient.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pellezo.mobile.R;

public class MapViewActivity extends BaseActivity {
	private WebView webView;
	private String url = "";
	ProgressDialog loadingDialog;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		webView = (WebView) findViewById(R.id.webview);

		Bundle params = new Bundle();
		params = getIntent().getExtras();
		String address = params.getString("address");

		// Uri.encode escapes spaces and reserved characters so the whole address stays one query
		// value.
		url = "http://ditu.google.cn/maps?q=" + Uri.encode(address);
		loadingDialog = ProgressDialog.show(this, "",
				getString(R.string.maploading), true, true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(new MapPageClient(this));
	}

	public final void dismissDialogSafely(Dialog dialog) {
		// Skips dismissing when there is no dialog, it is already hidden, or the activity is
		// finishing.
		if (dialog != null && dialog.isShowing() && !isFinishing())
			dialog.dismiss();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.map_back) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed and the field cleared before super.onDestroy, releasing its
		// resources along with the activity.
		webView.destroy();
		webView = null;
		super.onDestroy();
		System.gc();
	}
}
