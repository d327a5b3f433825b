package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends list's index column: the letters of CopytoMyFollowLetterListView, telling a
 * LetterSelectListener each letter touched and when the finger lifts.
 */
public class LetterListView extends CopytoMyFollowLetterListView {
    private LetterSelectListener selectListener;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLetterSelectListener(final LetterSelectListener listener) {
        selectListener = listener;
        setLetterListener(new StringCallback() {
            @Override
            public void onResult(String letter) {
                listener.onLetterChanged(letter);
            }
        });
    }

    public final void setLetters(List<String> letters) {
        setItems(new ArrayList<String>(letters));
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && selectListener != null) {
            selectListener.onLetterReleased();
        }
        return handled;
    }
}
