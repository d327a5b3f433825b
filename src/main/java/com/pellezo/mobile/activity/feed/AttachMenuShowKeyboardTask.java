/*
 * Runnable that fetches the input method service from the listener's activity and asks it to show
 * the soft keyboard for that activity's content edit text.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class AttachMenuShowKeyboardTask implements Runnable {

    final FeedAttachMenuListener listener;

	AttachMenuShowKeyboardTask(FeedAttachMenuListener listener) {
		this.listener = listener;
	}

	public final void run() {
		InputMethodManager inputmethodmanager = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmethodmanager.showSoftInput(listener.activity.contentEditText, 2);
	}
}
