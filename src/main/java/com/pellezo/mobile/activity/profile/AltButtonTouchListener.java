package com.pellezo.mobile.activity.profile;

import android.view.MotionEvent;
import android.view.View;

/**
 * On ACTION_UP, passes a click to companyStaffListLayout. Returning false lets the touched
 * view handle the event as well.
 */
final class AltButtonTouchListener implements android.view.View.OnTouchListener {
	
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_UP: 
        	owner.companyStaffListLayout.performClick();
            break;
        }
        return false;
    }

    final BaseProfileFragment owner;

    AltButtonTouchListener(BaseProfileFragment baseprofilefragment) {
    	owner = baseprofilefragment;
    }
}
