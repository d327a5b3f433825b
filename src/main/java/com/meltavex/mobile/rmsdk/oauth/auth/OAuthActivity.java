package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;

import org.json.JSONObject;

/**
 * Stand-in for the OAuth sign-in web page, which can't be had: instead of showing the page it asks
 * the API server's /oauth/authorize (client_id "apikey", scope "scopes", response_type token) for
 * the token the page would redirect with, and returns it as the result ("access_token", "scope");
 * any failure returns RESULT_CANCELED.
 */
public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Signing in…");
		setContentView(text);
		final Intent request = getIntent();
		new Thread() {
			@Override
			public void run() {
				Intent result = null;
				try {
					String path = "/oauth/authorize?response_type=token&client_id="
							+ Uri.encode(String.valueOf(request.getStringExtra("apikey")))
							+ "&scope=" + Uri.encode(String.valueOf(request.getStringExtra("scopes")));
					JSONObject answer = RenRenHttpClient.getInstance(getApplicationContext())
							.getResource(JSONObject.class, path, "GET", null);
					if (answer.has("access_token")) {
						result = new Intent();
						result.putExtra("access_token", answer.getString("access_token"));
						result.putExtra("scope", answer.optString("scope", request.getStringExtra("scopes")));
					}
				} catch (RRException e) {
					e.printStackTrace();
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
				final Intent data = result;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(data != null ? RESULT_OK : RESULT_CANCELED, data);
						finish();
					}
				});
			}
		}.start();
	}
}
