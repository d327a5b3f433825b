/*
 * Closes every showing CompanySuggestPopup in its list whenever a touch reaches this layout or the
 * back key is pressed, then lets the event continue normally.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.List;

public class CustomLinearLayout extends LinearLayout {


    private List<CompanySuggestPopup> dialogs;
    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDialogs(List<CompanySuggestPopup> dialogs) {
        this.dialogs = dialogs;
    }

    private void dismissDialogs() {
        if(this.dialogs == null) {
            return;
        }
        // A null list is ignored, and null or hidden entries are skipped.
        for(int i=0, len=this.dialogs.size(); i<len; i++) {
            CompanySuggestPopup d = this.dialogs.get(i);
            if(d != null && d.isShowing()) {
                d.dismiss();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        this.dismissDialogs();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so both the press and the release of back trigger the
        // dismissal.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.dismissDialogs();
        }
        return super.dispatchKeyEvent(event);
    }

}
