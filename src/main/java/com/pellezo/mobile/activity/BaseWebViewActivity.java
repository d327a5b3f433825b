package com.pellezo.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;

/**
 * Base of the in-app browser screens: a title bar, a progress bar and a web view that loads
 * getUrl(). Without a title of its own the screen shows the page's title.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {
    ProgressBar progressBar;
    boolean titleEnabled;
    WebView webView;
    TextView titleView;

    public abstract String getPageTitle();

    public abstract String getUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browse);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        titleEnabled = TextUtils.isEmpty(getPageTitle());
        setPageTitle(getPageTitle());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new BrowseChromeClient(this));
        webView.setWebViewClient(new SilentWebViewClient(this));
        if (!TextUtils.isEmpty(getUrl())) {
            webView.loadUrl(getUrl());
        }
    }

    final void setPageTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.btn_right && !TextUtils.isEmpty(getUrl())) {
            // opens the page in the system browser
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl() != null ? webView.getUrl() : getUrl())));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
