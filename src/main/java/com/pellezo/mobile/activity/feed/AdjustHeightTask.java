/*
 * Runnable that has the view's news helper readjust the height of its web view.
 */
package com.pellezo.mobile.activity.feed;

final class AdjustHeightTask implements Runnable {
	
	final DetailNewsView view;

	AdjustHeightTask(DetailNewsView view) {
		this.view = view;
    }
	
	@Override
	public void run() {
		view.newsHelper.adjustHeight(view.webView);
	}
	
}
