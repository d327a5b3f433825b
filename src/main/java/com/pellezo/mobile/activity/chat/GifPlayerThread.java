/*
 * A background loop that paces redraws for ChatImageActivity. On each pass it asks the activity's
 * decoder for the next value and posts an empty message to the activity's handler, so
 * GifRedrawHandler redraws on the handler's thread. It then sleeps before the next pass. The loop
 * ends when running is cleared, when the decoder returns null, or when the handler is null.
 */
package com.pellezo.mobile.activity.chat;

import android.os.Message;
import android.os.SystemClock;

public final class GifPlayerThread extends Thread {
    final ChatImageActivity activity;
    private volatile boolean running = true;
    private boolean paused = false;

    public GifPlayerThread(ChatImageActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (this.activity.gifDecoder != null) {
            while (this.running) {
                if (!this.paused) {
                    com.ant.liao.c frame = this.activity.gifDecoder.e();
                    if (frame != null) {
                        // The delay comes from the b field of the returned object and is raised to
                        // at least 100 ms, so a delay of 0 still gives at most ten redraws a
                        // second.
                        long sleepTime = frame.b;
                        if (this.activity.handler != null) {
                            Message message = this.activity.handler.obtainMessage();
                            this.activity.handler.sendMessage(message);
                            SystemClock.sleep(Math.max(sleepTime, 100));
                            continue;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                SystemClock.sleep(100);
            }
        }
    }

    /**
     * Starting only from NEW makes a repeated start() call do nothing instead of throwing
     * IllegalThreadStateException.
     */
    public final synchronized void start() {
        if (getState() == State.NEW) {
            super.start();
        }
    }

    public final void stopAnimation(boolean z) {
        this.running = false;
    }
}
