/*
 * Image view that replaces each image, and the background when enabled, with a RoundedDrawable.
 * The drawable gets the corner radius, border width and colour, oval flag and scale type read from
 * styled attributes. The constructor reads those attributes and then re-applies them to any
 * drawables already set. Every later setter path (resource, bitmap, drawable, background) goes
 * through setImageDrawable, the bitmap wrapper or setBackgroundDrawable, so the wrapping happens
 * in a few places. The requested scale type is kept in a field and handed to the drawables, while
 * the superclass is mostly told FIT_XY.
 */
package com.pellezo.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellezo.mobile.AttrIds;

public class RoundedImageView extends ImageView {

	private ScaleType scaleType;
	private Drawable backgroundDrawable;
	private Drawable imageDrawable;
	private ColorStateList borderColor;
	private boolean roundBackground = false, isOval = false;

	private int cornerRadius;
	private int borderWidth;

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.RoundedImageView, defStyle, 0);
		// Attribute 0 is an index into scaleTypes. When it is absent and no scale type was set,
		// the ImageView default scale type FIT_CENTER is used.
		int index = attributes.getInt(0, -1);
		if (index >= 0) {
			// The attribute value indexes scaleTypes in order, so 3 selects FIT_CENTER and 6
			// CENTER_CROP; a value of 8 or more falls outside the array.
			setScaleType(scaleTypes[index]);
		} else if (scaleType == null) {
			setScaleType(ScaleType.FIT_CENTER);
		}
		// -1 marks a missing dimension; negative results are replaced below, so a missing radius
		// becomes 6 px and a missing border 0.
		cornerRadius = attributes.getDimensionPixelSize(1, -1);
		borderWidth = attributes.getDimensionPixelSize(2, -1);

		// Reset the value to apply default values on each attributes
		if (cornerRadius < 0)
			cornerRadius = 6;
		if (borderWidth < 0)
			borderWidth = 0;

		borderColor = attributes.getColorStateList(3);
		if (borderColor == null)
			borderColor = ColorStateList.valueOf(Color.BLACK);

		roundBackground = attributes.getBoolean(4, false);
		isOval = attributes.getBoolean(5, false);

		// The ImageView constructor can already have called the overridden setImageDrawable with a
		// src drawable while cornerRadius, borderWidth and isOval were still zero, so the values
		// just read are pushed onto that drawable now.
		if (imageDrawable instanceof RoundedDrawable) {
			applyAttributes((RoundedDrawable) imageDrawable);
		}

		if (roundBackground) {
			// A background set during the superclass constructor was stored unwrapped because
			// roundBackground was false then, so passing it through setBackgroundDrawable again
			// wraps it.
			if (!(backgroundDrawable instanceof RoundedDrawable)) {
				setBackgroundDrawable(backgroundDrawable);
			}
			if (backgroundDrawable instanceof RoundedDrawable) {
				applyAttributes((RoundedDrawable) backgroundDrawable);
			}
		}

		attributes.recycle();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == null) {
			throw new NullPointerException();
		}

		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;

			// The listed types all make the superclass stretch the drawable to the view with
			// FIT_XY, leaving the requested type to the rounded drawables below; only MATRIX, the
			// remaining enum value, reaches the superclass unchanged.
			switch (scaleType) {
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
			case FIT_XY:
				super.setScaleType(ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scaleType);
				break;
			}

			if (imageDrawable instanceof RoundedDrawable && ((RoundedDrawable) imageDrawable).getScaleType() != scaleType) {
				((RoundedDrawable) imageDrawable).setScaleType(scaleType);
			}

			if (backgroundDrawable instanceof RoundedDrawable && ((RoundedDrawable) backgroundDrawable).getScaleType() != scaleType) {
				((RoundedDrawable) backgroundDrawable).setScaleType(scaleType);
			}

			setWillNotCacheDrawing(true);
			requestLayout();
			invalidate();
		}
	}

	@Override
	public ScaleType getScaleType() {
		// Returns the requested type, not the FIT_XY that the superclass was given.
		return scaleType;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable != null) {
			imageDrawable = RoundedDrawable.fromDrawable(drawable, cornerRadius, borderWidth, borderColor, isOval);
			applyAttributes((RoundedDrawable) imageDrawable);
		} else {
			imageDrawable = null;
		}
		super.setImageDrawable(imageDrawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null) {
			// This constructor takes no oval flag; applyAttributes sets it and the scale type
			// right after.
			imageDrawable = new RoundedDrawable(bm, cornerRadius, borderWidth, borderColor);
			applyAttributes((RoundedDrawable) imageDrawable);
		} else {
			imageDrawable = null;
		}
		super.setImageDrawable(imageDrawable);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void setBackground(Drawable background) {
		// Routes to setBackgroundDrawable so both background setters wrap the drawable the same
		// way.
		setBackgroundDrawable(background);
	}

	private void applyAttributes(RoundedDrawable drawable) {
		drawable.setScaleType(scaleType);

		drawable.setCornerRadius((float) cornerRadius);
		drawable.setBorderWidth(borderWidth);
		drawable.setBorderColor(borderColor);
		drawable.setOval(isOval);
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		if (roundBackground && background != null) {
			backgroundDrawable = RoundedDrawable.fromDrawable(background, cornerRadius, borderWidth, borderColor, isOval);
			applyAttributes((RoundedDrawable) backgroundDrawable);
		} else {
			backgroundDrawable = background;
		}
		super.setBackgroundDrawable(backgroundDrawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// The superclass resolves the resource to a drawable, which is then fetched back and
		// wrapped through setImageDrawable.
		setImageDrawable(getDrawable());
	}

	private static final ScaleType[] scaleTypes = new ScaleType[] { ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE };

}
