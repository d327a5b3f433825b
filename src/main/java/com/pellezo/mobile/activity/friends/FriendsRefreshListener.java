package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.util.ProfileCompletionCallback;

final class FriendsRefreshListener implements ProfileCompletionCallback {
	
	final FriendsFragment fragment;

	FriendsRefreshListener(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Nothing to do here. Only the blocked outcome is passed on to the fragment.
	 */
	@Override
	public void onAllowed() {
		// empty
	}

	@Override
	public void onBlocked() {
		fragment.handleProfileBlocked();
	}
}
