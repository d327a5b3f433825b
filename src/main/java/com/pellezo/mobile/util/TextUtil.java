package com.pellezo.mobile.util;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Text view setup for message texts.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/** Lets the links in the text view's text be tapped. */
	public static void setup(TextView textView) {
		if (textView != null) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
