/*
 * Main-thread handler for the Renren login activity. A message with what equal to 1 calls
 * dispatchAction, and every other value is ignored.
 */
package com.pellezo.mobile.activity.account;

import android.os.Handler;
import android.os.Message;

final class RennLoginHandler extends Handler {
	final RennLoginActivity activity;

	RennLoginHandler(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.dispatchAction();
			break;
		}
	}
}
