/*
 * Forwards each incoming message to the chat screen's appendMessage, dropping any whose media type
 * the type check does not mark as displayable.
 */
package com.pellezo.mobile.activity.chat;

import com.pellezo.mobile.message.MessageListener;
import com.pellezo.mobile.message.convert.MessageTypeChecks;
import com.pellezo.mobile.model.entity.ChatMessage;

final class MessageReceiveListener implements MessageListener {
    final ChatActivity activity;

    MessageReceiveListener(ChatActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMessage(ChatMessage message) {
		if(MessageTypeChecks.isDisplayType(message.getMediaType())) {
			this.activity.appendMessage(message);
		}
	}
}
