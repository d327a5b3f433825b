/*
 * Runnable that restarts the XMPP session by disconnecting the MessageManager singleton, then
 * connecting to the host resolved from to, passing body. Any exception is logged, not rethrown.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.util.Logger;

public final class StartTask implements Runnable {

    public String to;
    public String body;
	
	public StartTask(final String to, final String body) {
        this.to = to;
        this.body = body;
    }
	

	@Override
	public final void run() {
		
		try {

			MessageManager.getInstance().disconnect();
			MessageManager.getInstance().connect(MessageManager.resolveHost(to), body);
		}
		catch (Exception e) {
			Logger.debugWithException("XMPP", "MessageManager start fail", e);
		}
	}
}
