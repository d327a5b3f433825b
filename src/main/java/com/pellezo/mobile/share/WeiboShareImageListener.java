/*
 * Finishes the 20007 retry from WeiboShareHandler: the downloaded image is saved to a file and
 * posted through WeiboShare.sendStatus on the upload path. Start, failure and cancel do nothing,
 * so a failed download ends the retry silently.
 */
package com.pellezo.mobile.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.mobile.util.ImageFileUtil;

final class WeiboShareImageListener implements ImageLoadingListener {

	final WeiboShare share;
	
	WeiboShareImageListener(final WeiboShare weiboShare) {
		this.share = weiboShare;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
		// 图片下载完毕
		if (loadedImage != null && !loadedImage.isRecycled()) {
			String path = ImageFileUtil.saveBitmap(share.context, loadedImage);
			
			if (!TextUtils.isEmpty(path)) {
				// Uses the item's content with the local path, because the upload path is given a
				// file here instead of the url.
				share.sendStatus(share.shareItem.getContent(), path, true);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
