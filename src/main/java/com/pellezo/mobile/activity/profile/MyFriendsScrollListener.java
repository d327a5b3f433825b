package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.view.DualIntCallback;

final class MyFriendsScrollListener implements DualIntCallback {
	final MyFriendsActivity activity;
	
	MyFriendsScrollListener(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged(int height, int oldHeight) {
		// Acts only when height exceeds oldHeight. Any exception is printed and swallowed, so a resize
		// never throws from here.
		try {
			if (activity.needsRefresh && height > oldHeight && activity.searchBar.hasContent() && activity.backgroundView.getVisibility() == View.VISIBLE) {
				activity.closeSearch();
			} else if (height > oldHeight) {
				if (activity.searchBar.hasContent()) {
					activity.titleText.requestFocus();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
