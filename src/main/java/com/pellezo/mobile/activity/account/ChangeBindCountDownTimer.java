/*
 * Drives MobileChangeBindVerifyCodeActivity's resend button through a 60-second countdown. Each
 * one-second tick disables the button and shows the seconds left. When the countdown finishes, the
 * button is enabled again with the send-again text.
 */
package com.pellezo.mobile.activity.account;

import android.os.CountDownTimer;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;

final class ChangeBindCountDownTimer extends CountDownTimer {
	final MobileChangeBindVerifyCodeActivity activity;

	public ChangeBindCountDownTimer(MobileChangeBindVerifyCodeActivity activity, long millisInFuture, long countDownInterval) {
		// The countdown always lasts 60000 ms in 1000 ms steps, whatever durations the caller
		// passes.
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.countdownButton.setText(activity.getResources().getString(R.string.send_identifyingCode_again));
		Logger.debug("time finished");
		activity.countdownButton.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.countdownButton.setEnabled(false);
		// Integer division truncates, so 59400 ms left shows as (59).
		activity.countdownButton.setText(activity.getResources().getString(R.string.sendagain) + "(" + (millisUntilFinished / 1000) + ")");
	}
}
