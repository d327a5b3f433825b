/*
 * Android Handler on the given Looper that reacts to ConnectionManager.MSG_RECONNECT by asking the
 * MessageManager singleton to reconnect with the application instance. Any other message code is
 * ignored.
 */
package com.pellezo.mobile.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.mobile.JwApplication;

final class ReconnectHandler extends Handler {
	
	final ConnectionManager pingManager;
	
	ReconnectHandler(final ConnectionManager pingManager, final Looper looper) {
		super(looper);
		this.pingManager = pingManager;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		
		switch (msg.what) {
		
			case ConnectionManager.MSG_RECONNECT: {
				
				MessageManager.getInstance().reconnect(JwApplication.getInstance());
				break;
			}
		}
	}
}
