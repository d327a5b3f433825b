/*
 * A span that draws a fixed string in its own color in place of the spanned text, shortened with
 * "..." to fit maxWidth. getSize measures and caches the shortened text, grows the line metrics
 * when the text is taller than the font, and computes a baseline offset. draw uses those cached
 * values, so getSize must run first.
 */
package com.pellezo.mobile.activity.feed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public final class EllipsizedTextSpan extends ReplacementSpan {
	
	String text, ellipsizedText;
	int baselineOffset, color, maxWidth;
	protected final int padding;
	
	Rect textBounds;
	
	public EllipsizedTextSpan(String text, int color, int maxWidth) {
		this.text = text;
		padding = 0;
		textBounds = new Rect();
		this.color = color;
		this.maxWidth = maxWidth;
	}
	
	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fmi) {
		int len = this.text.length();
		// The shortened text is computed once; later size calls reuse it even if the paint
		// changes.
		if (ellipsizedText == null) {
			ellipsizedText = this.text;
			paint.getTextBounds(ellipsizedText, 0, ellipsizedText.length(), textBounds);
			// Example: if "Hello" is too wide, it tries "Hell...", then "Hel...", and so on,
			// stopping once the text fits or at "H...".
			while ((len > 1) && (textBounds.width() > maxWidth)) {
				len--;
				ellipsizedText = this.text.substring(0, len);
				ellipsizedText = ellipsizedText.concat("...");
				paint.getTextBounds(ellipsizedText, 0, ellipsizedText.length(), textBounds);
			}
        }
		if (fmi != null) {
			int diff = textBounds.height() - (fmi.descent - fmi.ascent);
			if (diff > 0) {
				// An odd difference puts the extra pixel below the baseline: with diff 5, ascent
				// moves up 2 and descent moves down 3.
				int halfDiff = diff / 2;
				fmi.descent += diff - halfDiff;
				fmi.ascent -= halfDiff;
				fmi.bottom += diff - halfDiff;
				fmi.top -= diff / 2;
			}
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		baselineOffset = (int)(2.0F * fm.descent - fm.ascent) / 3 * 2;
		// The width is textBounds.right rather than width(), so any left offset of the glyphs is
		// included.
		return textBounds.right + padding;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.save();
		paint.setColor(color);
		canvas.translate(x, padding + ((bottom + top - textBounds.height()) / 2
				+ baselineOffset));
		canvas.drawText(ellipsizedText, 0.0F, 0.0F, paint);
		canvas.restore();
	}
	
}
