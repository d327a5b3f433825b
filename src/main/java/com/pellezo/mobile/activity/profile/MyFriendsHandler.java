/*
 * Runs MyFriendsActivity's screen updates in answer to message codes. 12225 shows the list and
 * hides the empty view. 12223 draws groupedUsers and schedules the end of the refresh. 12224 shows
 * the empty state. 12226 scrolls to the top. 12222 reposts the reload task for the special list.
 */
package com.pellezo.mobile.activity.profile;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

final class MyFriendsHandler extends Handler {
	final MyFriendsActivity activity;

	MyFriendsHandler(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 12222:
			if (activity.isSpecialList) {
				activity.emptyLayout.setVisibility(View.GONE);
				activity.loadHandler.post(activity.reloadTask);
			}
			break;
		case 12223:
			// The refresh indicator is ended 1.5 s later through MyFriendsRefreshRunnable, while
			// the list is redrawn at once.
			activity.loadHandler.postDelayed(new MyFriendsRefreshRunnable(this), 1500);
			activity.appendUsers(activity.groupedUsers, activity.groupedUsers, true);
			// The letter index bar is hidden while the search bar holds text.
			if (activity.searchBar.hasContent()) {
				activity.letterListView.setVisibility(View.GONE);
			} else {
				activity.letterListView.setVisibility(View.VISIBLE);
			}
			break;
		case 12224:
			activity.listView.setVisibility(View.GONE);
			activity.letterListView.setVisibility(View.GONE);
			// The list reloads only when followTimestamp is set. The empty view appears unless
			// progressLayout is visible.
			if (!TextUtils.isEmpty(activity.followTimestamp)) {
				activity.onRefreshFinished();
			}
			if (activity.progressLayout.getVisibility() != View.VISIBLE) {
				activity.showEmptyView();
			}
			break;
		case 12225:
			if (activity.isSpecialList) {
				activity.searchBar.setVisibility(View.VISIBLE);
			}
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			break;
		case 12226:
			activity.listView.setSelection(0);
			activity.onRefreshFinished();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	
}
