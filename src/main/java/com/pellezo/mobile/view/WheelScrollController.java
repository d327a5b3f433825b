/*
 * Turns touches and flings into pixel deltas for a WheelScrollListener. Finger moves are forwarded
 * directly; flings and smoothScroll drive a Scroller that WheelScrollHandler polls, reposting its
 * message until done. A finished scroll message leads to finishScroll, which calls onFling and
 * posts the stop message; a finished stop message ends the session, and the scrolling flag makes
 * begin and end fire once each.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public final class WheelScrollController {
    /**
     * Codes 0 for scrolling and 1 for stopping; WheelScrollHandler checks what against the literal
     * 0, so these values must stay.
     */
    private final int scrollMsg;

    private final int stopMsg;
    Handler handler;
    Scroller scroller;
    int scrollOffset;
    private float lastTouchY;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private Context context;
    WheelScrollListener listener;
    private boolean scrolling;

    {
        scrollMsg = 0x0;
        stopMsg = 0x1;
        gestureListener = new WheelGestureListener(this);
        handler = new WheelScrollHandler(this);
    }

    static void postScrollMessage(WheelScrollController controller, int message) {
        controller.postScrollMessage(message);
    }

    public WheelScrollController(Context context, WheelScrollListener wheelScrollListener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        listener = wheelScrollListener;
        this.context = context;
    }

    public final void smoothScroll(int offset, int duration) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Zero means the 400 ms default; the Scroller runs Y from 0 to offset.
        duration = duration != 0 ? duration : 400;
        scroller.startScroll(0, 0, 0, offset, duration);
        postScrollMessage(scrollMsg);
        notifyScrollStart();
    }

    public final void stopScroll() {
        scroller.forceFinished(true);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are whole pixels since the last reported move; lastTouchY advances only
                // when dy is non-zero, so sub-pixel motion accumulates instead of being lost.
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    notifyScrollStart();
                    listener.onScrollBy(dy);
                    lastTouchY = event.getY();
                    break;
                }
                break;
        }
        // A release not handled as a fling settles the wheel through finishScroll directly.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

    private void postScrollMessage(int message) {
        removeMessages();
        handler.sendEmptyMessage(message);
    }

    private void removeMessages() {
        handler.removeMessages(scrollMsg);
        handler.removeMessages(stopMsg);
    }

    final void finishScroll() {
        listener.onFling();
        postScrollMessage(stopMsg);
    }

    private void notifyScrollStart() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollBegin();
        }
    }

    final void notifyScrollEnd() {
        if (scrolling) {
            listener.onScrollEnd();
            scrolling = false;
        }
    }
}
