/*
 * Closes the friends search when the finger lifts. Every touch event is consumed, so the touched
 * view's own touch handling does not run.
 */
package com.pellezo.mobile.activity.profile;

import android.view.MotionEvent;
import android.view.View;

final class MyFriendsTouchListener implements View.OnTouchListener {
	final MyFriendsActivity activity;
	MyFriendsTouchListener(MyFriendsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.closeSearch();
			break;
		default:
			break;
		}
		return true;
	}
}
