/*
 * Draws the framing overlay for the camera: a dimmed mask around a card-shaped frame, a bracket at
 * each frame corner, and a word bitmap. The constructor that takes an AttributeSet, the one used
 * when inflating from a layout, sets up the paints, sizes and both rectangles from the display
 * size. The mask leaves open clipRect, which is the frame grown by rectPadding on every side.
 */
package com.pellezo.mobile.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.pellezo.mobile.R;

public class CameraView extends View {

    private Context context;
    private Rect frameRect;

    private Paint maskPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Paint bitmapPaint;

    /**
     * Default bracket length and padding, replaced by dimension resources in the two-argument
     * constructor.
     */
    private float lineLength = 70;
    private float rectPadding = 5;
    private Rect clipRect;
    private float textSize;
    private float textOffset;

    private Bitmap wordBitmap;

    public CameraView(Context context) {
        super(context);
        this.context = context;
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textSize = this.context.getResources().getDimension(R.dimen.cameraTextSize);

        bitmapPaint = new Paint();

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setColor(this.context.getResources().getColor(R.color.cameralinecolor));
        float strokeWidth = this.context.getResources().getDimension(R.dimen.cameraStrokeSize);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        // Black at alpha 160 of 255 dims the area outside the frame while the preview still shows
        // through.
        maskPaint.setAlpha(160);

        lineLength = this.context.getResources().getDimension(R.dimen.cameraLineOffset);
        rectPadding = this.context.getResources().getDimension(R.dimen.rectspace);
        textOffset = this.context.getResources().getDimension(R.dimen.cameraTextSizeOffset);

        frameRect = computeFrame();
        Rect rect = computeFrame();
        // clipRect is the frame pushed out by rectPadding on each side, cast back to ints.
        clipRect = new Rect((int) (rect.left - rectPadding), (int) (rect.top - rectPadding),
                (int) (rect.right + rectPadding), (int) (rect.bottom + rectPadding));

        wordBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_word);
    }


    public void onDraw(Canvas canvas) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();

        // Four bands cover everything outside clipRect: full-width above and below, and side
        // strips between its top and bottom, so the bands don't overlap and the frame stays
        // undimmed.
        canvas.drawRect(0, 0, width, clipRect.top, maskPaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
        canvas.drawRect(0, clipRect.bottom, width, height, maskPaint);
        canvas.drawRect(clipRect.right, clipRect.top, width, clipRect.bottom, maskPaint);

        // Each pair of lines draws an L-shaped bracket of lineLength at one corner: top-left,
        // top-right, bottom-left, then bottom-right.
        canvas.drawLine(frameRect.left, frameRect.top, frameRect.left + lineLength, frameRect.top, linePaint);
        canvas.drawLine(frameRect.left, frameRect.top, frameRect.left, frameRect.top + lineLength, linePaint);

        canvas.drawLine(frameRect.right, frameRect.top, frameRect.right - lineLength, frameRect.top, linePaint);
        canvas.drawLine(frameRect.right, frameRect.top, frameRect.right, frameRect.top + lineLength, linePaint);

        canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left + lineLength, frameRect.bottom, linePaint);
        canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left, frameRect.bottom - lineLength, linePaint);

        canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right - lineLength, frameRect.bottom, linePaint);
        canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right, frameRect.bottom - lineLength, linePaint);

        // w centres the bitmap horizontally over the frame.
        float w = frameRect.left + frameRect.width() / 2.0F - wordBitmap.getWidth() / 2.0F;
        float h = frameRect.bottom;
        canvas.drawBitmap(wordBitmap, w, 1, bitmapPaint);
    }

    /**
     * Leaves 3/32 of the display height above and below the frame. With w as 3/32 of the width,
     * the left margin is 9/20 of w and the right margin 31/20 of w, so the frame sits left of
     * centre. Integer division truncates: on a 1280x720 display, top 67, bottom 653, w 120, left
     * 54, right 1094.
     */
    private Rect computeFrame() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        int screenWidth = display.getWidth();

        int top = 3 * screenHeight / 32;
        int bottom = screenHeight - top;
        int left = 3 * screenWidth / 32;
        int w = left;
        left = 9 * w / 20;
        int right = screenWidth - 31 * w / 20;

        return new Rect(left, top, right, bottom);
    }
}
