package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pellezo.mobile.activity.profile.ProfileActivity;

import org.xml.sax.XMLReader;

/**
 * Turns the custom user tags of feed and comment text, {@code <us_ID>name</us_ID>} and
 * {@code <at_ID>@name</at_ID>}, into spans that open the profile of user ID. Other tags are left
 * to Html.
 */
public final class MyTagHandler implements Html.TagHandler {

    private static final MyTagHandler INSTANCE = new MyTagHandler();

    public static MyTagHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String lower = tag.toLowerCase();
        if (!lower.startsWith("us_") && !lower.startsWith("at_")) {
            return;
        }
        String userId = tag.substring(3);
        if (opening) {
            output.setSpan(new Start(userId), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
            return;
        }
        Start[] starts = output.getSpans(0, output.length(), Start.class);
        for (int i = starts.length - 1; i >= 0; i--) {
            if (starts[i].userId.equals(userId)) {
                int start = output.getSpanStart(starts[i]);
                output.removeSpan(starts[i]);
                if (start < output.length()) {
                    output.setSpan(new UserSpan(userId), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }

    /** Marks where an open user tag began. */
    private static final class Start {
        final String userId;

        Start(String userId) {
            this.userId = userId;
        }
    }

    /** A user name in the text; a tap opens that user's profile. */
    public static final class UserSpan extends ClickableSpan {
        public final String userId;

        UserSpan(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("targetId", userId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#4f74c5"));
            ds.setUnderlineText(false);
        }
    }
}
