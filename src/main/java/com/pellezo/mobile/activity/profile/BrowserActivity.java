/*
 * Opens the URL from the "url" extra in a WebView with JavaScript turned on. A missing or empty
 * URL finishes the activity before anything loads.
 */
package com.pellezo.mobile.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.util.Logger;

public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.browser);
		String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // super.onCreate must still be called before finishing, because Android throws if an
            // activity skips it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        } 
        Logger.debug("url="+url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
        	url="http://"+url;
        }
        

        WebView wv = (WebView) findViewById(R.id.wv);
        wv.setWebViewClient(new BrowserWebViewClient(this));
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv.loadUrl(url);
        super.onCreate(savedInstanceState);
    }

}
