package com.pellezo.mobile.util;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Countdown that calls onTick about once a second, then onFinish. The Handler is bound to the
 * thread that constructs the timer, so that thread needs a Looper.
 */
public abstract class RepeatingTimer {

  private final long durationMillis;
  final long intervalMillis;

  long deadline;
  boolean cancelled = false;

  private Handler handler = new TimerHandler(this);

    /**
     * @param durationMillis The number of millis in the future from the call to
     *   {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param interval
     *   not used; the tick interval is always one second.
     */
  public RepeatingTimer(long durationMillis, long interval) {
      this.durationMillis = durationMillis;
      this.intervalMillis = 1000;
  }

    /**
     * Cancel the countdown.
     */
  public final void cancel() {
      handler.removeMessages(1);
      cancelled = true;
  }
  
  /**
   * Start the countdown.
   */
  public final synchronized RepeatingTimer start() {
      // A duration of zero or less calls onFinish at once, on the caller's thread, with no ticks.
      if (durationMillis <= 0) {
          onFinish();
      } else {
          deadline = SystemClock.elapsedRealtime() + durationMillis;
          // The first message is sent without delay, so the first onTick runs right after start
          // when at least one interval remains.
          handler.sendMessage(handler.obtainMessage(1));
          cancelled = false;
      }
      return this;
  }

    /**
     * Callback fired on regular interval.
     */
    public abstract void onTick();
    
    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
