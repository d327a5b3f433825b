/*
 * Scrolls selectedScrollView left by half of dpToPx(68) plus 8 pixels. If dpToPx returns 136, that
 * is (-136)/2 - 8, or 76 pixels.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.DisplayHelper;

final class ScrollLeftHalfItemTask implements Runnable {

	final ContactCheckBoxClickListener clickListener;
	
	ScrollLeftHalfItemTask(ContactCheckBoxClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		// 向左滚动半个头像窗口
		clickListener.activity.selectedScrollView.scrollBy(-DisplayHelper.
			getInstance(clickListener.activity).dpToPx(68.0F) / 2 - 8, 0);
	}
	
}
