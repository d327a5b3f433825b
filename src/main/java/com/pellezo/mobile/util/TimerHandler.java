package com.pellezo.mobile.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class TimerHandler extends Handler {
	final RepeatingTimer outer;
	TimerHandler(RepeatingTimer t) {
		outer = t;
	}
	@Override
	public void handleMessage(Message msg) {
		// Holding the timer's lock keeps this from interleaving with start().
		synchronized (outer) {
			final long millisLeft = outer.deadline - SystemClock.elapsedRealtime();

			// Example: with 2500ms left it ticks and waits about 1000ms; with 500ms left it waits
			// 500ms without ticking; then onFinish runs.
			if (millisLeft <= 0) {
			    outer.onFinish();
			} else if (millisLeft < outer.intervalMillis) {
			    // no tick, just delay until done
			    sendMessageDelayed(obtainMessage(1), millisLeft);
			} else {
			    final long lastTickStart = SystemClock.elapsedRealtime();

			    outer.onTick();

			    // take into account user's onTick taking time to
			    // execute
			    long delay = lastTickStart + outer.intervalMillis - SystemClock.elapsedRealtime();

			    // special case: user's onTick took more than interval to
			    // complete, skip to next interval
			    while (delay < 0) delay += outer.intervalMillis;

			    // A cancel made during onTick stops the rescheduling here.
			    if (!outer.cancelled)
			        sendMessageDelayed(obtainMessage(1), delay);
			}
		}
	}
}
