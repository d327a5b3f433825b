/*
 * Smack connection listener that logs connection events. When the connection closes, normally or
 * on error, it asks the MessageManager to reconnect with the application instance. The
 * reconnecting, reconnection-failed and reconnection-successful callbacks only log.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.util.Logger;

import org.jivesoftware.smack.ConnectionListener;

final class XmppConnectionListener implements ConnectionListener {
	
	final MessageManager xmppManager;
	
	XmppConnectionListener(final MessageManager xmppManager) {
		
		this.xmppManager = xmppManager;
	}

	@Override
	public final void connectionClosed() {

		Logger.debug("XMPP", "connectionClosed");
		
		xmppManager.reconnect(JwApplication.getInstance());
	}

	@Override
	public final void connectionClosedOnError(Exception e) {
		
		Logger.debugWithException("XMPP", "connectionClosedOnError", e);
		
		// This reacts the same way as a clean close; the exception is logged but does not change
		// what happens.
		xmppManager.reconnect(JwApplication.getInstance());
	}

	@Override
	public final void reconnectingIn(int seconds) {
		
		Logger.debug("XMPP", "reconnectingIn:" + seconds);
	}

	@Override
	public final void reconnectionFailed(Exception e) {
		
		Logger.debugWithException("XMPP", "reconnectionFailed", e);
	}

	@Override
	public final void reconnectionSuccessful() {
		
		Logger.debug("XMPP", "reconnectionSuccessful");
	}
}
