package com.pellezo.mobile.share;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the 60x60 thumbnail of a WeChat web page share, then shares the page with it; a failed
 * load shows the failure toast (1000).
 */
final class ShareImageListener implements ImageLoadingListener {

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
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		share.handler.sendEmptyMessage(1000);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		share.shareWebpage(title, description, loadedImage, url, timeline);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		share.handler.sendEmptyMessage(1000);
	}
}
