/*
 * Web page screen that takes its title and URL from the intent extras and supplies them to the
 * base web view activity.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Bundle;

import com.pellezo.mobile.activity.BaseWebViewActivity;

public class NewsWebViewActivity extends BaseWebViewActivity {
	String title;
	String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the getters already hold values if the base class asks for
		// them during creation; a missing extra yields null.
		title = this.getIntent().getStringExtra("title");
		url = this.getIntent().getStringExtra("url");
		super.onCreate(savedInstanceState);
	}

	@Override
	public final String getPageTitle() {
		return title;
	}

	@Override
	public final String getUrl() {
		return url;
	}

}
