package com.sylera.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Sample activity that stores the app credentials, shows a web page and uploads a picked file when
 * a result comes back.
 */
public class Example extends Activity {

	private WebView webView;
	private String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so that appkey and secret are stored before any signed request. Its request
		// runs on its own thread, since the platform refuses network calls on the main thread.
		new Thread() {
			@Override
			public void run() {
				AppVideoFetcher.fetchAppVideo(getApplicationContext(), "YOUR_APP_KEY",
						"YOUR_APP_SECRET");
			}
		}.start();

		setupViews();
		loadWebView();
	}

	private void setupViews() {
		webView = new WebView(this);
		setContentView(webView);
	}

	private void loadWebView() {
		webView.loadUrl("http://www.videohost.example");
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only a file picked for request 1 starts an upload. A cancel or another request uploads
		// nothing, so no earlier or null filePath is sent.
		if (data != null && resultCode == RESULT_OK && requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				Uri selectedImage = data.getData();
				switch (requestCode) {
				case 1:
					filePath = VideoApi.getFilePath(getApplicationContext(),
							selectedImage);
					break;
				default:
					break;
				}
				break;
			case RESULT_CANCELED:
				break;
			default:
				break;
			}
			JSONObject params = new JSONObject();
			try {
				params.put("tag", "test");
				params.put("title", "test");
				params.put("desc", "test");
				params.put("time", System.currentTimeMillis() + "");
				params.put("sid", "sample_user");
			} catch (Exception e) {
				e.printStackTrace();
			}
			VideoUploader videoUploader = new VideoUploader();
			videoUploader.startUpload(getApplicationContext(), filePath, params,
					new ProgressLogger());
		}
	}

}
