/*
 * Shows the mail body's character counter only while the watched field has focus. INVISIBLE rather
 * than GONE keeps the counter's space in the layout, so nothing moves when focus changes.
 */
package com.pellezo.mobile.activity.chat;

import android.view.View;

final class MailFocusListener implements View.OnFocusChangeListener {
    final ChatMailActivity activity;

    MailFocusListener(ChatMailActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.countView.setVisibility(View.VISIBLE);
        } else {
            this.activity.countView.setVisibility(View.INVISIBLE);
        }
    }
}
