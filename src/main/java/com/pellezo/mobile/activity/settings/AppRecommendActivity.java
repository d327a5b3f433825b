/*
 * Shows a remote recommendation page in a WebView with JavaScript enabled, along with a progress
 * client, an error client and a download listener. The page loads only when a network is
 * available; otherwise a toast appears and the view stays blank.
 */
package com.pellezo.mobile.activity.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * 应用推荐
 */
public class AppRecommendActivity extends BaseActivity implements View.OnClickListener {

    ProgressBar progressBar;
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_recommend);

        progressBar = (ProgressBar) findViewById(R.id.pref_app_recommend_progress);
        webView = (WebView) findViewById(R.id.pref_app_recommend_webview);

        findViewById(R.id.btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.pref_app_recommend_title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new ErrorWebViewClient(this));
        webView.setDownloadListener(new BrowserDownloadListener(this));

        // Checked once at creation; if the network is down, nothing retries the load later.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            webView.loadUrl("https://cdn.service.example/recommend/recommend_android.html?name=app");
        } else {
            ToastUtil.showMessageRes(getApplicationContext(),
                                     R.string.tip_request_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY; an empty match
     * list gives false, so callers can test before launching.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager()
                      .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

}
