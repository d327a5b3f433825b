/*
 * Drives the resend button of MobileChangeVerifyCodeFragment. While the timer runs, the button is
 * disabled and shows the seconds left; when it ends, the button is enabled again and shows the
 * resend text.
 */
package com.pellezo.mobile.activity.account;

import android.os.CountDownTimer;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;

final class SendCodeCountDownTimer extends CountDownTimer {
	final MobileChangeVerifyCodeFragment fragment;

	// The timing arguments are ignored; the countdown is always 60 s in 1 s steps.
	public SendCodeCountDownTimer(
			MobileChangeVerifyCodeFragment fragment,
			long millisInFuture, long countDownInterval) {
		super(60000L, 1000L);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.countdownButton3.setText(fragment.getResources().getString(
				R.string.send_identifyingCode_again));
		Logger.debug("time finished");
		fragment.countdownButton3.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.countdownButton3.setEnabled(false);
		// Integer division truncates, so 59,999 ms left shows "(59)".
		fragment.countdownButton3.setText(fragment.getResources().getString(
				R.string.sendagain)
				+ "(" + millisUntilFinished / 1000 + ")");
	}
}
