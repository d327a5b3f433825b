/*
 * Provider that keeps a ready-made ChatMessage and returns that same instance on every call, with
 * no conversion.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.model.entity.ChatMessage;

public final class ChatMessageHolder implements ChatMessageProvider {

	private ChatMessage chatMessage;
	
	public ChatMessageHolder(final ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
	}
	
	@Override
	public final ChatMessage getChatMessage() {
		return this.chatMessage;
	}
}
