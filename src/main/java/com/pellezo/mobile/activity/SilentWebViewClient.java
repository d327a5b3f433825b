/*
 * WebViewClient whose error callback has an empty body and does not call super, so load errors get
 * no reaction from this client.
 */
package com.pellezo.mobile.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SilentWebViewClient extends WebViewClient {
    final BaseWebViewActivity browseActivity;

    SilentWebViewClient(BaseWebViewActivity browseActivity) {
        this.browseActivity = browseActivity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
