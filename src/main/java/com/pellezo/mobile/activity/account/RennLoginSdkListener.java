package com.pellezo.mobile.activity.account;

import com.renn.rennsdk.d_2;

final class RennLoginSdkListener implements d_2 {
	final RennLoginActivity activity;

	RennLoginSdkListener(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// a() posts message 1 to the activity's handler. b() finishes the activity.
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void b() {
		activity.finish();
	}
}
