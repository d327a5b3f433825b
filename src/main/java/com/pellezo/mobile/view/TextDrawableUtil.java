package com.pellezo.mobile.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * Appends a badge to a text view's text: a short text drawn in a colour on a background drawable,
 * with the given horizontal and vertical padding in dp.
 */
public final class TextDrawableUtil {

    public static void appendDrawableText(TextView view, String text, Drawable background, int textColor,
            int paddingXDp, int paddingYDp) {
        float density = view.getResources().getDisplayMetrics().density;
        int padX = (int) (paddingXDp * density);
        int padY = (int) (paddingYDp * density);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(view.getTextSize() * 0.8f);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * padX;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padY;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        canvas.drawText(text, padX, padY - metrics.ascent, paint);
        BitmapDrawable badge = new BitmapDrawable(view.getResources(), bitmap);
        badge.setBounds(0, 0, width, height);
        SpannableStringBuilder builder = new SpannableStringBuilder(view.getText());
        builder.append(' ');
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ImageSpan(badge), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }
}
