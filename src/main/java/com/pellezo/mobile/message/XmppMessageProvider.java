/*
 * Wraps a Smack Message and a sender name, and turns them into a ChatMessage through MessageParser
 * when getChatMessage is called. The result's source is marked as OnlineStatus.ONLINE.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.OnlineStatus;

import org.jivesoftware.smack.packet.Message;

public final class XmppMessageProvider implements ChatMessageProvider {
	
	public Message packet;

	public boolean online;

	private String sender;
	
	private ChatMessage chatMessage;
	
	public XmppMessageProvider(final Message packet, final boolean online, final String sender) {
		
		this.packet = packet;
		// always set, whatever flag is passed in
		this.online = true;
		this.sender = sender;
	}

	@Override
	public final ChatMessage getChatMessage() {
		// Parsing runs again on every call and replaces the stored chatMessage field.
		this.chatMessage = MessageParser.toChatMessage(this.packet, this.online, this.sender);
		this.chatMessage.setSource(OnlineStatus.ONLINE);
		return this.chatMessage;
	}
}
