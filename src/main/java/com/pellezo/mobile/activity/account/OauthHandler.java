/*
 * Main-thread handler for OauthActivity4Scope: message 34523 goes straight to redirectToShowInfo,
 * and message 0 shows the dialog first. Other codes are ignored.
 */
package com.pellezo.mobile.activity.account;

import android.os.Handler;
import android.os.Message;

final class OauthHandler extends Handler {
	final OauthActivity4Scope scope;

	OauthHandler(OauthActivity4Scope scope) {
		this.scope = scope;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 34523:
			this.scope.redirectToShowInfo();
			break;
		case 0:
			this.scope.showDialog(true);
			this.scope.redirectToShowInfo();
			break;
		}
	}
}
