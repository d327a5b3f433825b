/*
 * Centres a left or top compound drawable together with the text as one block inside the view,
 * drawing both itself.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以让text居中的TextView
 */
public class DrawableCenterTextView extends TextView {

    Rect textBounds = new Rect();

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables[0] != null) {
            this.getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), this.textBounds);
            float textWidth = this.getPaint().measureText(this.getText().toString());
            int drawablePadding = this.getCompoundDrawablePadding();
            int drawableWidth = drawables[0].getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.save();
            // The block is icon width, padding and text width together; in a 300-pixel view with
            // 100 of text, a 40-pixel icon and 10 of padding it is 150 wide, so the icon starts at
            // 75 and the text at 125.
            canvas.translate((this.getWidth() - bodyWidth) / 2, (this.getHeight() - drawables[0].getIntrinsicHeight()) / 2);
            drawables[0].draw(canvas);
            canvas.restore();
            this.getPaint().setColor(this.getCurrentTextColor());
            canvas.drawText(this.getText().toString(), (this.getWidth() - bodyWidth) / 2 + drawableWidth + drawablePadding, this.getHeight() / 2 + this.textBounds.height() / 2, this.getPaint());
        }
        else if (drawables[1] != null) {
            this.getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), this.textBounds);
            float textHeight = this.textBounds.height();
            float drawableHeight = drawables[1].getIntrinsicHeight();
            int drawablePadding = this.getCompoundDrawablePadding();
            // drawableHeight now holds the full stacked height of icon, padding and text, which is
            // used to centre the block vertically.
            drawableHeight += textHeight + drawablePadding;
            canvas.save();
            canvas.translate((this.getWidth() - drawables[1].getIntrinsicWidth()) / 2, (this.getHeight() - drawableHeight) / 2);
            drawables[1].draw(canvas);
            canvas.restore();
            // Setting CENTER makes the x of getWidth()/2 the middle of the text, and it stays set
            // on the view's paint after this draw.
            this.getPaint().setTextAlign(Paint.Align.CENTER);
            this.getPaint().setColor(this.getCurrentTextColor());
            canvas.drawText(this.getText().toString(), this.getWidth() / 2, (this.getHeight() + drawableHeight) / 2 - textHeight / 2, this.getPaint());
        }
    }

}
