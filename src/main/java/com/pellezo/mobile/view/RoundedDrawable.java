package com.pellezo.mobile.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap with rounded corners (or as an oval) and an optional border, placed in its bounds
 * by an ImageView scale type.
 */
public class RoundedDrawable extends Drawable {
    private final Paint bitmapPaint;
    private final Paint borderPaint;
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final RectF drawableRect = new RectF();
    private final RectF bitmapRect = new RectF();
    private final RectF borderRect = new RectF();
    private final int bitmapWidth;
    private final int bitmapHeight;
    private float cornerRadius;
    private int borderWidth;
    private ColorStateList borderColor;
    private boolean oval;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, ColorStateList borderColor) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setShader(shader);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        this.cornerRadius = cornerRadius;
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
    }

    /** The drawable as a RoundedDrawable: itself when it is one, else its picture drawn into a bitmap. */
    public static RoundedDrawable fromDrawable(Drawable drawable, float cornerRadius, int borderWidth,
            ColorStateList borderColor, boolean oval) {
        if (drawable instanceof RoundedDrawable) {
            return (RoundedDrawable) drawable;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        RoundedDrawable rounded = new RoundedDrawable(bitmap, cornerRadius, borderWidth, borderColor);
        rounded.setOval(oval);
        return rounded;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    public void setBorderWidth(int width) {
        borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(borderWidth);
        updateShaderMatrix();
    }

    public void setBorderColor(ColorStateList colors) {
        borderColor = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
        invalidateSelf();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        bounds.set(rect);
        updateShaderMatrix();
    }

    private void updateShaderMatrix() {
        float half = borderWidth / 2f;
        borderRect.set(bounds);
        borderRect.inset(half, half);
        shaderMatrix.reset();
        RectF inner = new RectF(borderRect);
        inner.inset(half, half);
        switch (scaleType) {
        case CENTER:
            drawableRect.set(inner);
            shaderMatrix.setTranslate((int) (inner.left + (inner.width() - bitmapWidth) * 0.5f + 0.5f),
                    (int) (inner.top + (inner.height() - bitmapHeight) * 0.5f + 0.5f));
            break;
        case CENTER_CROP: {
            drawableRect.set(inner);
            float scale = Math.max(inner.width() / bitmapWidth, inner.height() / bitmapHeight);
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate((int) (inner.left + (inner.width() - bitmapWidth * scale) * 0.5f + 0.5f),
                    (int) (inner.top + (inner.height() - bitmapHeight * scale) * 0.5f + 0.5f));
            break;
        }
        case FIT_XY:
            drawableRect.set(inner);
            shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
            break;
        default: {
            Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
            if (scaleType == ScaleType.CENTER_INSIDE && bitmapWidth <= inner.width() && bitmapHeight <= inner.height()) {
                drawableRect.set(0, 0, bitmapWidth, bitmapHeight);
                drawableRect.offset(inner.centerX() - bitmapWidth / 2f, inner.centerY() - bitmapHeight / 2f);
            } else {
                Matrix place = new Matrix();
                place.setRectToRect(bitmapRect, inner, fit);
                place.mapRect(drawableRect, bitmapRect);
            }
            shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
            borderRect.set(drawableRect);
            borderRect.inset(-half, -half);
            break;
        }
        }
        shader.setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawableRect, Math.max(cornerRadius, 0), Math.max(cornerRadius, 0), bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
