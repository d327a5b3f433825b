/*
 * Passes send events from the message layer to ChatActivity's handler. Every event with a live
 * handler triggers a list redraw (message 0). Progress events may also update the reminder page
 * counters or ask for the upgrade dialog (message 1104).
 */
package com.pellezo.mobile.activity.chat;

import android.os.Message;
import android.view.View;

import com.pellezo.mobile.message.packet.SendListener;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.Logger;

final class ChatSendListener implements SendListener {
	ChatSendListener(ChatActivity activity) {
		this.activity = activity;
	}

	final ChatActivity activity;

	@Override
	public final void onMessageSent(ChatMessage message) {
		Logger.debug("Chat", "onMessageSendStart content:"
				+ message.getContent() + ", status:"
				+ message.getStatus().name());
		// Once the activity's handler is null, events are only logged.
		if (this.activity.handler != null)
			this.activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onMessageProgress(ChatMessage message, boolean success,
			int page) {
		Logger.debug(
				"Chat",
				"onMessageSendFinish content:" + message.getContent()
						+ ", result:" + success + ", status:"
						+ message.getStatus().name());
		if (this.activity.handler != null) {
			this.activity.handler.sendEmptyMessage(0);
			if ((success) && (this.activity.remindLayout.getVisibility() == View.VISIBLE)) {
				// The previous loadCount becomes pageCount and page becomes the new loadCount.
				// With loadCount 3 and page 2, pageCount becomes 3 and loadCount 2, and 2 < 3
				// posts 1105 to show 2. If the previous loadCount was 0, 1108 hides the reminder
				// instead. With page at least pageCount, nothing is posted.
				this.activity.pageCount = this.activity.loadCount;
				this.activity.loadCount = page;
				if (this.activity.pageCount == 0)
					this.activity.handler.sendEmptyMessage(1108);
				else if (this.activity.loadCount < this.activity.pageCount)
					this.activity.handler.sendEmptyMessage(1105);
			} else if ((page == -1) || (page == -2)) {
				Message statusMessage = new Message();
				statusMessage.what = 1104;
				statusMessage.obj = Integer.valueOf(page);
				this.activity.handler.sendMessage(statusMessage);
			}

		}
	}
}
