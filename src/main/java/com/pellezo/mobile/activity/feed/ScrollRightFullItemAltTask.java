/*
 * Scrolls selectedScrollView right by dpToPx(68) plus 8 pixels, the same as
 * ScrollRightFullItemTask. If dpToPx returns 136, that is 144 pixels.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.DisplayHelper;

final class ScrollRightFullItemAltTask implements Runnable {
	
	final ContactCheckBoxClickListener clickListener;
	
	ScrollRightFullItemAltTask(ContactCheckBoxClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		// 滚动一个头像窗口
		clickListener.activity.selectedScrollView.scrollBy(DisplayHelper.
			getInstance(clickListener.activity).dpToPx(68.0F) + 8, 0);
	}
	
}
