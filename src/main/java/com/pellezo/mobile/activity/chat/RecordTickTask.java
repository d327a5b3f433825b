/*
 * Timer task that posts message 2 to the chat activity's handler each time it fires, advancing the
 * recording second counter.
 */
package com.pellezo.mobile.activity.chat;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
	final ChatHandler handler;

	RecordTickTask(ChatHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		// Runs on the Timer's thread; sendEmptyMessage moves the work to the handler's thread.
		this.handler.activity.handler.sendEmptyMessage(2);
	}
}
