package com.pellezo.mobile.activity.feed;

import android.view.MotionEvent;
import android.view.View;

final class PopMenuTouchListener implements View.OnTouchListener {

	final PopMenu popMenu;

	PopMenuTouchListener(PopMenu popMenu) {
		super();
		this.popMenu = popMenu;
	}

	/**
	 * Any touch calls dismissMenu with a null view and consumes the event, so the touch never
	 * reaches views underneath.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		PopMenu.dismissMenu(popMenu, null);
		return true;
	}
}
