/*
 * Draws a nine-patch search bar from a cached bitmap and animates its right end sliding left while
 * an icon follows in from the right edge. startAnimation sets the padding, slant offset and a 500
 * ms Scroller, and clears the cache. onDraw then rebuilds the bitmap and two clip paths, draws the
 * left part fixed and the right part shifted by the scroller's position, and keeps invalidating
 * until the scroller finishes. At that point it calls the end callback once.
 */
package com.pellezo.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.DisplayHelper;

public class SearchBarAnimView extends View {
	Scroller scroller;
	Bitmap cacheBitmap;
	int bitmapWidth;
	int bitmapHeight;
	Paint paint;
	Canvas canvas;
	Matrix matrix;
	int scrollX;
	float padding;
	Path clipLeftPath = new Path();
	Path clipRightPath = new Path();
	Bitmap iconBitmap;
	int iconHeight;
	boolean animating;
	int viewWidth;
	int viewHeight;
	int iconResId;
	private int slantOffset;
	AnimEndCallback callback;

	public SearchBarAnimView(Context context) {
		super(context);
		init(context);
	}

	public SearchBarAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		matrix = new Matrix();
		paint = new Paint();
		canvas = new Canvas();
		iconResId = R.drawable.search;
		// The software layer lets the clipPath calls in onDraw take effect on hardware-accelerated
		// devices whose renderer lacks path clipping.
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public final void setIconResId(int id) {
		iconResId = id;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		// Size, bitmap and clip paths are built on the first draw and again after startAnimation.
		// Other size changes keep them.
		if (cacheBitmap == null) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			// The bar is 20 dp narrower than the view and is drawn shifted right by twice the
			// padding, which is 0 until startAnimation sets it to 5 dp.
			bitmapWidth = viewWidth - DisplayHelper.getInstance(getContext()).dpToPx(20.0F);
			bitmapHeight = getHeight();
			NinePatchDrawable nine = (NinePatchDrawable) getResources().getDrawable(iconResId);
			nine.setBounds(0, 0, bitmapWidth, bitmapHeight);
			cacheBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			this.canvas.setBitmap(cacheBitmap);
			nine.draw(this.canvas);
			clipLeftPath.reset();
			clipLeftPath.moveTo(0, 0);
			// Both clips are rectangles: the left keeps x below viewWidth - slantOffset unshifted,
			// and the right is a strip slantOffset wide ending at the bar's right edge,
			// bitmapWidth + 2 * padding.
			clipLeftPath.lineTo(viewWidth - slantOffset, 0);
			clipLeftPath.lineTo(viewWidth - slantOffset, viewHeight);
			clipLeftPath.lineTo(0, viewHeight);
			clipLeftPath.close();
			clipRightPath.reset();
			clipRightPath.moveTo(bitmapWidth + padding * 2, 0);
			clipRightPath.lineTo(bitmapWidth + padding * 2, viewHeight);
			clipRightPath.lineTo(bitmapWidth + padding * 2 - slantOffset, viewHeight);
			clipRightPath.lineTo(bitmapWidth + padding * 2 - slantOffset, 0);
			clipRightPath.close();
		}
		if (animating) {
			if (!scroller.isFinished()) {
				canvas.save();
				canvas.clipPath(clipLeftPath);
				canvas.translate(padding * 2, 0);
				canvas.drawBitmap(cacheBitmap, 0, 0, paint);
				canvas.restore();
				canvas.save();
				canvas.clipPath(clipRightPath);
				scroller.computeScrollOffset();
				scrollX = scroller.getCurrX();
				// Shifting by -scrollX moves the bar's right end left; with distance 50,
				// slantOffset is 150, and at the end the right end sits 50 px left and the icon
				// starts at viewWidth - 50.
				canvas.translate(-scrollX + padding * 2, 0);
				canvas.drawBitmap(cacheBitmap, matrix, paint);
				canvas.restore();
				canvas.drawBitmap(iconBitmap, viewWidth - scrollX, (viewHeight - iconHeight) / 2, paint);
				invalidate();
			} else {
				canvas.save();
				canvas.clipPath(clipLeftPath);
				canvas.translate(padding * 2, 0);
				canvas.drawBitmap(cacheBitmap, 0, 0, paint);
				canvas.restore();
				canvas.save();
				canvas.clipPath(clipRightPath);
				canvas.translate(-scrollX + padding * 2, 0);
				canvas.drawBitmap(cacheBitmap, matrix, paint);
				canvas.restore();
				canvas.drawBitmap(iconBitmap, viewWidth - scrollX, (viewHeight - iconHeight) / 2, paint);
				if (callback != null) {
					// The callback is cleared before it runs so later draws of the finished state
					// do not fire it again.
					AnimEndCallback endCallback = callback;
					callback = null;
					endCallback.onAnimationEnd();
				}
			}
		} else {
			canvas.save();
			canvas.translate(padding * 2, 0);
			canvas.drawBitmap(cacheBitmap, 0, 0, paint);
			canvas.restore();
		}
	}

	/**
	 * The bitmap and clip paths are rebuilt on the next draw with the new slantOffset and
	 * padding.
	 */
	public final void startAnimation(int distance, Bitmap bitmap, int iconHeight, AnimEndCallback callback) {
		padding = DisplayHelper.getInstance(getContext()).dpToPx(5.0F);
		// Distance is how far the right end slides during the 500 ms scroll; the extra 100 px
		// widens the right clip strip beyond that.
		slantOffset = distance + 100;
		this.iconBitmap = bitmap;
		this.iconHeight = iconHeight;
		this.callback = callback;
		animating = true;
		cacheBitmap = null;
		scroller.startScroll(0, 0, distance, 0, 500);
		invalidate();
	}
}
