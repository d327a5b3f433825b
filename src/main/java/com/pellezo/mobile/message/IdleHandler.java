/*
 * Android Handler bound to the Looper passed in, holding the MessageManager it was built for, so
 * messages posted to it run on that Looper's thread.
 */
package com.pellezo.mobile.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class IdleHandler extends Handler {
	
	final MessageManager xmppManager;
	
	IdleHandler(final MessageManager xmppManager, final Looper looper) {
		super(looper);
		this.xmppManager = xmppManager;
	}

	@Override
	public final void handleMessage(final Message msg) {
		
		// messages are read but not acted upon
		int what = msg.what;
	}
}
