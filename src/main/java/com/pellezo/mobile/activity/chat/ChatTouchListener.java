/*
 * Hides the soft keyboard when a touch starts on the watched view. Because it returns false for
 * every event, the view's own touch handling, such as scrolling, still runs.
 */
package com.pellezo.mobile.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    this.activity.hideKeyboard();
		    break;
		default:
			break;
	}
        return false;
    }
}
