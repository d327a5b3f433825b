/*
 * Tracks the mail title against a 50-character limit. The text from onTextChanged is stored on the
 * activity. afterTextChanged warns with a short toast once the limit is reached, then asks the
 * activity to re-check the send button.
 */
package com.pellezo.mobile.activity.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class MailTitleWatcher implements TextWatcher {
    final ChatMailActivity activity;

    MailTitleWatcher(ChatMailActivity activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.titleSequence = s;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
        int i = 50;
        if (this.activity.titleSequence != null) {
            i = 50 - this.activity.titleSequence.length();
        }
        // At exactly 50 characters i is 0, so the toast already appears at the limit and appears
        // again on every later edit while the title stays at or over it.
        if (i <= 0) {
            ToastUtil.showMessageWithDuration(this.activity, this.activity.getString(R.string.mail_title_num_limit), Toast.LENGTH_SHORT);
        }
        ChatMailActivity.updateSendButtonState(this.activity);
    }
}
