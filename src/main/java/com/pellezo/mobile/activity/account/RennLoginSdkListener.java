package com.pellezo.mobile.activity.account;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

final class RennLoginSdkListener implements RMConnectCenter.LoginListener {
	final RennLoginActivity activity;

	RennLoginSdkListener(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess() {
		// Success posts message 1 to the activity's handler; a cancel finishes the activity.
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onLoginCanceled() {
		activity.finish();
	}
}
