/*
 * Touch listener that consumes every touch event by returning true, so the view's own onTouchEvent
 * handling does not receive the event.
 */
package com.pellezo.mobile.activity.profile;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements android.view.View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        default:
            break;
        }
        return true;
    }
    final BaseProfileFragment owner;

    NoOpTouchListener(BaseProfileFragment baseprofilefragment) {
    	owner = baseprofilefragment;
    }
}
