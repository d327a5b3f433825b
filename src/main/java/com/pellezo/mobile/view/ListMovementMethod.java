package com.pellezo.mobile.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for texts inside list rows: a touch on a clickable span runs that span, any other
 * touch is left to the row, so the row stays clickable. The static helpers turn web addresses and
 * URL spans of a text into such clickable spans and attach the method to a text view.
 */
public class ListMovementMethod extends LinkMovementMethod {
    private static ListMovementMethod instance;

    public static ListMovementMethod getInstance() {
        if (instance == null) {
            instance = new ListMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(widget);
        }
        return true;
    }

    /** Lets the view's links be clicked while touches elsewhere go to the list row. */
    public static void attach(TextView view) {
        view.setMovementMethod(getInstance());
        view.setFocusable(false);
        view.setClickable(false);
        view.setLongClickable(false);
    }

    public static void attachTo(TextView view) {
        attach(view);
    }

    public static void applyTo(TextView view) {
        attach(view);
    }

    /** The text with its web addresses and URL spans made into clickable spans that open them. */
    public static CharSequence wrapLinks(Spanned text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        SpannableStringBuilder found = new SpannableStringBuilder(text.toString());
        Linkify.addLinks(found, Linkify.WEB_URLS);
        for (URLSpan span : found.getSpans(0, found.length(), URLSpan.class)) {
            int start = found.getSpanStart(span);
            int end = found.getSpanEnd(span);
            if (builder.getSpans(start, end, URLSpan.class).length == 0) {
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            final String url = span.getURL();
            builder.removeSpan(span);
            builder.setSpan(new NoLineClickForeGroundSpan(-1) {
                @Override
                public void onClick() {
                }

                @Override
                public void onClick(android.view.View widget) {
                    openUrl(widget.getContext(), url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence convertSpans(Spanned text) {
        return wrapLinks(text);
    }

    public static CharSequence processLinks(Spanned text) {
        return wrapLinks(text);
    }

    public static CharSequence toClickable(Spanned text) {
        return wrapLinks(text);
    }

    static void openUrl(Context context, String url) {
        // the app's own browser (WebBrowseActivity), by its action
        Intent intent = new Intent("jwmobile.action.view.Web", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
