/*
 * Drives FinalVeriCodeActivity's resend button during a 60-second wait with 1-second ticks. Each
 * tick disables the button and shows the remaining whole seconds, and the finish re-enables it
 * with the plain resend text.
 */
package com.pellezo.mobile.activity.profile;

import android.os.CountDownTimer;

import com.pellezo.mobile.R;

final class VeriCodeCountDownTimer extends CountDownTimer {
	
	final FinalVeriCodeActivity activity;

	public VeriCodeCountDownTimer(FinalVeriCodeActivity activity, long millisInFuture, long countDownInterval) {
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.resendButton.setText(R.string.sendcodeagain);
		activity.resendButton.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division truncates the count; for example, 59400 ms left shows 59.
		activity.resendButton.setText(activity.getString(R.string.sendcodeagainenabled, millisUntilFinished/1000));
		activity.resendButton.setEnabled(false);
	}
}
