/*
 * Touch interceptor that makes a showing suggestion popup focusable and returns false so the touch
 * is still dispatched normally.
 */
package com.pellezo.mobile.view;

import android.view.MotionEvent;
import android.view.View;

import com.pellezo.mobile.util.Logger;

final class SuggestTouchListener implements View.OnTouchListener{
	final CompanySuggestPopup popup;

	SuggestTouchListener(final CompanySuggestPopup companySuggestPopup){
		popup=companySuggestPopup;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Logger.verbose("test","suggestonTouch");
		if(popup!=null&&popup.isShowing()){
			popup.setFocusable(true);
			popup.update();
		}
		return false;
	}
	
}
