/*
 * Passes every touch on the view to the activity's gesture detector. Returning true consumes the
 * event, so the rest of the gesture keeps arriving here.
 */
package com.pellezo.mobile.activity.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * RegisterActivity's Touch listener
 */
final class RegisterActivityTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;

	RegisterActivityTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
