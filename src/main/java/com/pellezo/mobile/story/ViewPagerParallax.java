/*
 * A ViewPager that draws a wide background bitmap behind its pages, showing a window of it that
 * slides with the scroll position, and that computes the scale and offsets shared with the page
 * animations. On the first layout it measures the background, or assumes 2880x1280 when no
 * resource is set, derives the scale factors, checks memory and reports the values once to the
 * ParallaxListener. setCallback and setPageCount must therefore be called before that layout; if
 * the page count or the view size is zero at that point, the listener is never called. currentPos
 * and offset follow onPageScrolled so that onDraw can place the source window.
 */
package com.pellezo.mobile.story;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Debug;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pellezo.mobile.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ViewPagerParallax extends ViewPager
{

    private int imageResId;

    private Bitmap background;
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    private int pageCount;

    private Rect srcRect;
    private Rect dstRect;

    private float offsetX;
    private float offsetY;
    private float scaleY;
    private float scale;
    private ParallaxListener callback;

    private boolean lowMemory;
	private boolean laidOut;

    /**
     * Holds -1 until the first scroll or setCurrentItem; onDraw then falls back to getCurrentItem.
     */
    int currentPos = -1;
    float offset;

    public ViewPagerParallax(Context context)
    {
        super(context);
        imageResId = -1;
        viewWidth = -1;
        viewHeight = -1;
        lowMemory = false;
        srcRect = new Rect();
        dstRect = new Rect();
    }

    public ViewPagerParallax(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        imageResId = -1;
        viewWidth = -1;
        viewHeight = -1;
        lowMemory = false;
        srcRect = new Rect();
        dstRect = new Rect();
    }

    public final void setCallback(int resId, ParallaxListener callback)
    {
        imageResId = resId;
        this.callback = callback;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        currentPos = position;
        offset = positionOffset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
		// Setup and the listener call happen only on the first layout pass.
		if(laidOut){
			return;
		}
        if(pageCount == 0){
            laidOut = true;
            return;
        }
        if(getWidth() == 0 || getHeight() == 0){
            laidOut = true;
            return;
        }
        InputStream is = null;
        try
        {
            if(imageResId != -1){
                is = getContext().getResources().openRawResource(imageResId);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                background = BitmapFactory.decodeStream(is, null, opts);
                is.close();
                imageWidth = opts.outWidth;
                imageHeight = opts.outHeight;
            }else{
                imageWidth = 2880;
                imageHeight = 1280;
            }
            viewWidth = getWidth();
            viewHeight = getHeight();
            // scaleY is background pixels per view pixel vertically; for example, a 1280 px image
            // in a 640 px view gives 2.0. offsetX is half of how much the view, measured in image
            // pixels, exceeds 720: a 400 px wide view gives (800-720)/2 = 40.
            scaleY = (float) imageHeight / (float) viewHeight;
            offsetX = (viewWidth * scaleY - 720.0F) / 2;
            scale = scaleY;
            // Screen types 1 and 2 recompute scale against a reference height of 800 or 1920, and
            // set offsetY to half the width beyond 480 or 1080. Other types keep scale equal to
            // scaleY and leave offsetY at 0.
            if(ImageSource.screenType == 1) {
                scale = 800.0F / viewHeight;
                offsetY = (viewWidth - 480) / 2;
            } else if(ImageSource.screenType == 2){
                scale = 1920.0F / viewHeight;
                offsetY = (viewWidth - 1080) / 2;
            }
            Logger.debug("ViewPagerParallax", "imageWidth=" + imageWidth + ", imageHeight=" + imageHeight + ", iwidth=" + viewWidth + ", height=" + viewHeight
                    + ", yScale=" + scaleY);

            // Free memory in KB is the heap limit minus the used heap minus native allocations. A
            // bitmap at 4 bytes per pixel that needs more than a fifth of that sets lowMemory; for
            // 2880x1280 the bitmap size is 14400 KB.
            int freeMemory = (int)((Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) - Debug.getNativeHeapAllocatedSize()) / 1024D);
            int bitmapSize = imageHeight * imageWidth * 4 / 1024;
            Logger.debug("ViewPagerParallax", "freeMemory = " + freeMemory + "k");
            Logger.debug("ViewPagerParallax", "calculated bitmap size = " + bitmapSize + "k");
            if(bitmapSize > freeMemory / 5)
            {
                lowMemory = true;
                Logger.warn("ViewPagerParallax", "insufficient memory! we aren going to use more than 1/5 of free memory.");
            }
        }
        catch(IOException e)
        {
            Logger.error("ViewPagerParallax", "Cannot decode: " + e.getMessage());
            // A read failure is logged and the stream closed, and layout still goes on to the
            // listener call below.
            imageResId = -1;
            if(is != null){
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        postInvalidate();
        // Values are passed by position to the listener's (scale, offsetX, offsetY, altOffset) as
        // scaleY, offsetX, scale and offsetY.
        callback.onParallaxScroll(scaleY, offsetX, scale, offsetY);
        laidOut = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(background != null)
        {
            int left = 0;
            int right = 0;
            if(currentPos == -1)
                currentPos = getCurrentItem();
            // The source window starts at the image fraction matching the scroll position,
            // (currentPos + offset) / pageCount; with 4 pages, a width of 2880 and page 1 half
            // scrolled, left is 1080. Its width is the view width in image pixels, and it is
            // shifted back so it never runs past the image's right edge.
            left = (int)((currentPos + offset) / (float)pageCount * (float)imageWidth);
            right = (int)((float)viewWidth * scaleY) + left;
            if(right > imageWidth)
            {
                right = imageWidth;
                left = right - (int)(viewWidth * scaleY);
                if(left < 0)
                    left = 0;
            }
            srcRect.set(left, 0, right, imageHeight);
            // The destination follows getScrollX, so the background stays fixed on screen while
            // the pager's content scrolls.
            dstRect.set(getScrollX(), 0, getScrollX() + viewWidth, viewHeight);
            canvas.drawBitmap(background, srcRect, dstRect, null);
        }
    }

    public final void setPageCount(int count)
    {
        pageCount = count;
    }

    /**
     * Set the currently selected page.
     *
     * @param item
     *            Item index to select
     */
    @Override
    public void setCurrentItem(int item)
    {
        super.setCurrentItem(item);
        currentPos = item;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // During a fake drag touches are never intercepted, which leaves them to the child views.
        return isFakeDragging() ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the background bitmap and drops the reference when the view leaves the window.
        if(background != null){
            background.recycle();
            background = null;
        }
        super.onDetachedFromWindow();
    }
}
