/*
 * Drives the resend button for the verification code. During the countdown each tick disables the
 * button and shows the seconds left. When the countdown ends, the button is re-enabled with the
 * send-again text.
 */
package com.pellezo.mobile.activity.account;

import android.os.CountDownTimer;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;

final class RegisterVericodeCountDownTimer extends CountDownTimer {
	final RegisterVericodeFragment fragment;

	public RegisterVericodeCountDownTimer(RegisterVericodeFragment fragment, long millisInFuture, long countDownInterval) {
		// The countdown always runs for 60 seconds with one-second ticks, whatever values are
		// passed in.
		super(60 * 1000, 1000);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.countdownButton.setText(fragment.getResources().getString(R.string.send_identifyingCode_again));
		Logger.debug("time finished");
		fragment.countdownButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.countdownButton.setEnabled(false);
		// Seconds are the integer division of the remaining milliseconds, so 45,300 ms shows as
		// "(45)".
		fragment.countdownButton.setText(fragment.getResources().getString(R.string.sendagain) + "(" + millisUntilFinished / 1000
				+ ")");
	}
}
