package com.pellezo.mobile.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.activity.WebBrowseActivity;

/**
 * Makes the web links that auto-link found in a text view open in the app's browser
 * (WebBrowseActivity) instead of another app.
 */
public final class TextViewLinkHandle {

    public final void handle(final Context context, TextView textView) {
        if (context == null || !(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) textView.getText();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                continue;
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebBrowseActivity.openWebPage(context, null, url);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
