package com.pellezo.mobile.activity.profile;

import android.view.MotionEvent;
import android.view.View;

/**
 * On ACTION_UP, passes a click to videoArrowView. Returning false lets the touched view handle
 * the event as well.
 */
final class MoreTouchListener implements android.view.View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_UP: 
        	owner.videoArrowView.performClick();
            break;
        }
        return false;
    }

    final BaseProfileFragment owner;

    MoreTouchListener(BaseProfileFragment baseprofilefragment) {
    	owner = baseprofilefragment;
    }
}
