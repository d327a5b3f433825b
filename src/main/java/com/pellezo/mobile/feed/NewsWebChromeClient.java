package com.pellezo.mobile.feed;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the news detail page. Installing one lets the page's JavaScript dialogs show;
 * the page talks to the app through the bridge it was made for.
 */
final class NewsWebChromeClient extends WebChromeClient {
    final NewsWebBridge bridge;

    NewsWebChromeClient(NewsWebBridge bridge) {
        this.bridge = bridge;
    }
}
