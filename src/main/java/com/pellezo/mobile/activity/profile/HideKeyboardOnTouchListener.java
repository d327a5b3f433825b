/*
 * Touch listener that tells the school selection activity it lost focus on every touch, without
 * consuming the event.
 */
package com.pellezo.mobile.activity.profile;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardOnTouchListener implements android.view.View.OnTouchListener {

    final SelectSchoolActivity activity;

    HideKeyboardOnTouchListener(SelectSchoolActivity selectschoolactivity) {
        activity = selectschoolactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.onFocusLost();
        // Returning false lets the touched view still handle the event normally.
        return false;
    }
}
