/*
 * Ends MyFriendsActivity's refresh when it runs. MyFriendsHandler posts it 1.5 s after drawing the
 * list.
 */
package com.pellezo.mobile.activity.profile;

final class MyFriendsRefreshRunnable implements Runnable {
	
	final MyFriendsHandler handler;

	MyFriendsRefreshRunnable(MyFriendsHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.onRefreshFinished();
	}
}
