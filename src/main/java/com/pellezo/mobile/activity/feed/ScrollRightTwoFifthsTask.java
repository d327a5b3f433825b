/*
 * Scrolls selectedScrollView right by two fifths of dpToPx(68), dividing first in integers. If
 * dpToPx returns 136, 136/5 is 27, so 54 pixels.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.DisplayHelper;

final class ScrollRightTwoFifthsTask implements Runnable {
	
	final ContactCheckBoxClickListener clickListener;
	
	ScrollRightTwoFifthsTask(ContactCheckBoxClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		// 滚动2/5头像窗口
		clickListener.activity.selectedScrollView.scrollBy(DisplayHelper.
			getInstance(clickListener.activity).dpToPx(68.0F) / 5 * 2, 0);
	}
	
}
