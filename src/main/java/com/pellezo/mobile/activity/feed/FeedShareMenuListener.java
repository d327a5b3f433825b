/*
 * Callback contract for a share menu: item selection by index, and dismissal.
 */
package com.pellezo.mobile.activity.feed;

public interface FeedShareMenuListener {

	public abstract void onShareSelected(int i);
	public abstract void onMenuDismissed();

}
