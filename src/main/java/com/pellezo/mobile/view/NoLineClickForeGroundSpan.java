package com.pellezo.mobile.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable piece of text drawn in its own colour without an underline. A colour of -1 keeps
 * the text view's link colour.
 */
public abstract class NoLineClickForeGroundSpan extends ClickableSpan {
    private final int color;

    public NoLineClickForeGroundSpan(int color) {
        this.color = color;
    }

    public abstract void onClick();

    @Override
    public void onClick(View widget) {
        onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color == -1 ? ds.linkColor : color);
        ds.setUnderlineText(false);
    }
}
