package com.pellezo.mobile.activity.profile;

import android.view.MotionEvent;
import android.view.View;

/**
 * On ACTION_UP, passes a click to relatedCompanyListLayout. Returning false lets the touched
 * view handle the event as well.
 */
final class ChatButtonTouchListener implements android.view.View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_UP: 
        	owner.relatedCompanyListLayout.performClick();
            break;
        }
        return false;
    }

    final BaseProfileFragment owner;

    ChatButtonTouchListener(BaseProfileFragment baseprofilefragment) {
    	owner = baseprofilefragment;
    }
}
