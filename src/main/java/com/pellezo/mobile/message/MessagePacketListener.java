/*
 * Smack listener that logs each incoming XMPP Message packet as XML and hands it to the
 * MessageHandler singleton's handleXmppMessage. Packets of any other type are ignored.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessagePacketListener implements PacketListener {
	
	final MessageManager xmppManager;
	
	MessagePacketListener(final MessageManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public final void processPacket(final Packet packet) {

		if (packet instanceof Message) {
		
			Message msg = (Message)packet;
			
			Logger.debug("XMPP", "receive message:" + msg.toXML());
			
			MessageHandler.getInstance().handleXmppMessage((Message)packet);
		}
	}
}
