/*
 * Keeps the mail body's remaining-character counter in step with the text. onTextChanged stores
 * the new text on the activity. afterTextChanged then shows 1000 minus its length, colours the
 * count red once it goes below zero, and asks the activity to re-check the send button.
 */
package com.pellezo.mobile.activity.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.pellezo.mobile.R;

final class MailContentWatcher implements TextWatcher {
    final ChatMailActivity activity;

    MailContentWatcher(ChatMailActivity activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.contentSequence = s;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
        int i = 1000;
        if (this.activity.contentSequence != null) {
            // For example, 1003 characters give -3, shown in red, while exactly 1000 characters
            // give 0 in the normal grey.
            i = 1000 - this.activity.contentSequence.length();
        }
        this.activity.countView.setText(String.valueOf(i));
        if (i < 0) {
            this.activity.countView.setTextColor(this.activity.getResources().getColor(R.color.red_wrong));
        } else {
            this.activity.countView.setTextColor(this.activity.getResources().getColor(R.color.font_dark_grey_label));
        }
        ChatMailActivity.updateSendButtonState(this.activity);
    }
}
