/*
 * Smack listener for IQ packets that reacts to two cases and only logs any other IQ. A
 * ServerQueryIQ stores the new server in MessageManager's static field, shows a toast, then
 * disconnects and reconnects. A RESULT whose packet ID starts with "ping_" is passed to
 * ConnectionManager as a ping answer.
 */
package com.pellezo.mobile.message;

import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.message.query.ServerQueryIQ;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

final class IqPacketListener implements PacketListener {
	
	final MessageManager xmppManager;
	
	IqPacketListener(final MessageManager xmppManager) {
		this.xmppManager = xmppManager;
	}
	
	@Override
	public final void processPacket(final Packet packet) {
		
		IQ iq = (IQ)packet;

		Logger.debug("XMPP", "receive iq:" + iq.getChildElementXML());
		
		if (iq instanceof ServerQueryIQ) {
			
			MessageManager.server = ((ServerQueryIQ)iq).getServer();
			
			Logger.debug("XMPP", "redirect to server:" + MessageManager.server);
			ToastUtil.showMessage(JwApplication.getInstance(), "redirect iq received:" + MessageManager.server);
			
			// The server field is already updated when reconnect runs, because it is set before
			// both calls.
			xmppManager.disconnect();
			xmppManager.reconnect(JwApplication.getInstance());
		}
		else if (iq.getType() == IQ.Type.RESULT 
				&& !TextUtils.isEmpty(iq.getPacketID()) 
					&& iq.getPacketID().startsWith("ping_")) {

			// The isEmpty check above keeps startsWith from being called on a null ID.
			ConnectionManager.getInstance().onPingResult(packet.getPacketID());
		}
	}
}
