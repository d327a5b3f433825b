/*
 * Keeps the state one feed's share menu needs: a weak reference to the hosting activity, the
 * listener and the feed id. The dialog and its click listeners read these back through
 * package-private fields once commitMenu has shown it.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.app.Dialog;

import com.pellezo.mobile.model.entity.Feed;

import java.lang.ref.WeakReference;

public final class FeedShareMenu {
	
	Dialog dialog;
	/**
	 * Weak, so the menu never keeps a finished activity alive; once it is cleared, commitMenu
	 * returns without showing anything.
	 */
	WeakReference<Activity> activityRef;
	FeedShareMenuListener callback;
	String feedId;
	
	public FeedShareMenu(Activity activity, String feedId, FeedShareMenuListener listener){
		this.activityRef = new WeakReference<Activity>(activity);
		callback = listener;
		this.feedId = feedId;
	}

	/**
	 * Opens the share dialog for the feed; the delete button shows only when userId owns it.
	 */
	public final void commitMenu(String userId, Feed feed, boolean showReadMode) {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		dialog = new FeedShareMenuDialog(this, activity, 0, showReadMode, feed, userId);
		dialog.show();
	}

}
