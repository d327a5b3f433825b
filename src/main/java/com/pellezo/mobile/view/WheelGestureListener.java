/*
 * Gesture handling for WheelScrollController: plain scrolls are claimed but left to the
 * controller's own move tracking, while a fling starts the Scroller at zero with the negated
 * vertical velocity and begins the scroll message loop.
 */
package com.pellezo.mobile.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelScrollController owner;


    WheelGestureListener(WheelScrollController wheelScrollController) {
        owner = wheelScrollController;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.scrollOffset = 0;
        owner.scroller.fling(0, owner.scrollOffset, 0, (int) (-velocityY), 0, 0, -2147483647, Integer.MAX_VALUE);
        WheelScrollController.postScrollMessage(owner, 0);
        return true;
    }
}
