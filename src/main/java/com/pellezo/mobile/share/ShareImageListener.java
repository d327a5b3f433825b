package com.pellezo.mobile.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Loads the 60x60 thumbnail of a WeChat web page share, then shares the page with it; a failed
 * load shows the failure toast (1000).
 */
final class ShareImageListener implements com.nostra13.a.b.a.d {

	final WeixinShare share;
	final String title;
	final String description;
	final String url;
	final boolean timeline;

	ShareImageListener(WeixinShare share, String title, String description, String url, boolean timeline) {
		this.share = share;
		this.title = title;
		this.description = description;
		this.url = url;
		this.timeline = timeline;
	}

	@Override
	public void a(String imageUri) {
	}

	@Override
	public void a(String imageUri, com.nostra13.a.b.a.a_2 reason) {
		share.handler.sendEmptyMessage(1000);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		share.shareWebpage(title, description, loadedImage, url, timeline);
	}

	@Override
	public void b(String imageUri) {
		share.handler.sendEmptyMessage(1000);
	}
}
