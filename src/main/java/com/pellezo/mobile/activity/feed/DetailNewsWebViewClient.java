/*
 * Opens every non-empty link from the detail news web view in WebBrowseActivity instead of loading
 * it in place. It also triggers a height adjustment of the view when a page finishes loading.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.WebBrowseActivity;
import com.pellezo.mobile.model.entity.NewsEntity;

final class DetailNewsWebViewClient extends WebViewClient {
	
	final DetailNewsView view;

	DetailNewsWebViewClient(DetailNewsView view) {
		this.view = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			NewsEntity entity = (NewsEntity) view.newsFeed.getEntity();
			String sourceTitle = "";
			// A link equal to the entity's news URL gets the news source title, and any other link
			// opens with an empty title; view.context must be an Activity for the cast.
			if (url.equals(entity.getNewsUrl()))
				sourceTitle = view.context.getString(R.string.news_source_title);
			if (url.equals(entity.getNewsUrl()))
				WebBrowseActivity.openWebPage((Activity) view.context, sourceTitle, entity.getNewsUrl());
			else
				WebBrowseActivity.openWebPage((Activity) view.context, sourceTitle, url);
			// Returning true marks the URL as handled; an empty URL returns false and the web view
			// loads it itself.
			result = true;
		}
		return result;
	}
	

	@Override
	public void onPageFinished(WebView webView, String url) {
		view.adjustHeight(true);
	}

	@Override
	public void onScaleChanged(WebView webView, float oldScale, float newScale) {
		super.onScaleChanged(webView, oldScale, newScale);
        Toast.makeText(view.context, "" + view.webView.getContentHeight(),
        		Toast.LENGTH_SHORT).show();
	}
	
}
