/*
 * A dialog click listener with an empty handler, for a button that needs no action beyond what the
 * dialog itself does.
 */
package com.pellezo.mobile.activity.chat;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    EmptyDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
