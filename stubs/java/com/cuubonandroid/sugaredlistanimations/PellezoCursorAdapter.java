/*
 * Stand-in for the cursor adapter of the "sugared list animations" library: a CursorAdapter whose
 * rows are bound by the subclass's a(View, Cursor) and fade in the first time a position further
 * down the list is shown.
 */
package com.cuubonandroid.sugaredlistanimations;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CursorAdapter;

public abstract class PellezoCursorAdapter extends CursorAdapter {
    private int lastAnimatedPosition = -1;

    public PellezoCursorAdapter() {
        super(null, null, 0);
    }

    /** Binds the cursor's current row to the view. */
    protected abstract void a(View view, Cursor cursor);

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        a(view, cursor);
        int position = cursor.getPosition();
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300L);
            view.startAnimation(fadeIn);
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        lastAnimatedPosition = -1;
        super.changeCursor(cursor);
    }
}
