package com.pellezo.mobile.activity.account;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.RepeatingTimer;

/**
 * Resend countdown of WeiboBindVericodeFragment: the button stays disabled and shows the seconds
 * left, and is enabled again with the resend text at the end.
 */
final class WeiboBindCountDownTimer extends RepeatingTimer {
	final WeiboBindVericodeFragment fragment;
	private final long seconds;
	private long ticks;

	WeiboBindCountDownTimer(WeiboBindVericodeFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
		this.seconds = millisInFuture / 1000;
	}

	@Override
	public void onTick() {
		if (fragment.countdownButton == null) {
			return;
		}
		// RepeatingTimer ticks once a second, the first tick right at start.
		long left = seconds - (ticks++ % seconds);
		fragment.countdownButton.setEnabled(false);
		fragment.countdownButton.setText(fragment.getResources().getString(R.string.sendagain) + "(" + left + ")");
	}

	@Override
	public void onFinish() {
		ticks = 0;
		if (fragment.countdownButton == null) {
			return;
		}
		fragment.countdownButton.setText(fragment.getResources().getString(R.string.send_identifyingCode_again));
		fragment.countdownButton.setEnabled(true);
	}
}
