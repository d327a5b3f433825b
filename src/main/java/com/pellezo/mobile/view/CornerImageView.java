/*
 * Shows an image with rounded corners, using a radius per corner read from layout attributes. On
 * layout, a BitmapDrawable is replaced once by a bitmap rounded by ImageFileUtil, and roundState
 * records whether that worked. When it did not, or the drawable is not a bitmap, onDraw clips the
 * canvas to a rounded rect instead. Each image setter resets roundState to -1 so that the next
 * layout rounds the new image.
 */
package com.pellezo.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellezo.mobile.AttrIds;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.ImageFileUtil;

/**
 * 带圆角效果的ImageView
 */
public class CornerImageView extends ImageView {

    /**
     * -1 means the current image has not been processed, 0 that rounding returned null, and 1 that
     * the shown bitmap is already rounded.
     */
    private int roundState = -1;
    private Paint paint = new Paint();
    float[] radii;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.TRANSPARENT);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.CornerImageView, 0, 0);
        // Attribute 0 gives the radius for any corner left unset, falling back to 5 dp; attributes
        // 1 to 4 use -1 to mean not set.
        float defaultValue = a.getDimensionPixelSize(0,
                DisplayHelper.getInstance(getContext()).dpToPx(5.0F));
        int topLeft = a.getDimensionPixelSize(1, -1);
        int topRight = a.getDimensionPixelSize(2, -1);
        int bottomRight = a.getDimensionPixelSize(3, -1);
        int bottomLeft = a.getDimensionPixelSize(4, -1);

        float dTopLeft = (topLeft != -1) ? topLeft : defaultValue;
        float dTopRight = (topRight != -1) ? topRight : defaultValue;
        float dBottomRight = (bottomRight != -1) ? bottomRight : defaultValue;
        float dBottomLeft = (bottomLeft != -1) ? bottomLeft : defaultValue;
        a.recycle();
        // Each corner takes an x and a y radius, in the top-left, top-right, bottom-right,
        // bottom-left order that Path.addRoundRect expects.
        this.radii = new float[] { dTopLeft, dTopLeft, dTopRight, dTopRight, dBottomRight, dBottomRight, dBottomLeft, dBottomLeft };
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int w = right - left;
        final int h = bottom - top;

        if(this.roundState < 0 && this.getDrawable() instanceof BitmapDrawable) {
            Bitmap bit = ImageFileUtil.roundCorners(((BitmapDrawable) this.getDrawable()).getBitmap(), w, h, this.radii);
            this.roundState = (bit == null) ? 0 : 1;
            if(this.roundState > 0) {
                // Restores roundState after setting the bitmap, because setImageDrawable resets it
                // to -1, which would round again on every layout.
                super.setImageBitmap(bit);
                this.roundState = 1;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.roundState = -1;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.roundState = -1;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        this.roundState = -1;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping covers both -1 and 0, so images that could not be turned into rounded bitmaps
        // still show rounded corners.
        if(this.roundState <= 0) {
            Path path = new Path();
            int w = this.getWidth();
            int h = this.getHeight();
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawPaint(this.paint);
            path.addRoundRect(new RectF(0, -1, w, h - 1), this.radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

}
