/*
 * Profile-completion callback for one share menu item: onAllowed does nothing, and onBlocked
 * forwards the stored position to the menu callback's onShareSelected.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.ProfileCompletionCallback;

final class FeedShareMenuCallback implements ProfileCompletionCallback {

	final FeedShareMenu menu;
	final int position;

	FeedShareMenuCallback(FeedShareMenu menu, int position) {
		super();
		this.menu = menu;
		this.position = position;
	}

	public final void onAllowed() {
	}

	public final void onBlocked() {
		menu.callback.onShareSelected(position);
	}

}
