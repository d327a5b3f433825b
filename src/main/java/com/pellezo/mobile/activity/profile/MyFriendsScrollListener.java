package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.view.DualIntCallback;

final class MyFriendsScrollListener implements DualIntCallback {
	final MyFriendsActivity activity;
	
	MyFriendsScrollListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged(int w, int h) {
		// Acts only when width exceeds height. Any exception is printed and swallowed, so a resize
		// never throws from here.
		try {
			if (activity.needsRefresh && w > h && activity.searchBar.hasContent() && activity.backgroundView.getVisibility() == View.VISIBLE) {
				activity.closeSearch();
			} else if (w > h) {
				if (activity.searchBar.hasContent()) {
					activity.titleText.requestFocus();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
