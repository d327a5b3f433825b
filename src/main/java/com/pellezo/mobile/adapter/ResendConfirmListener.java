package com.pellezo.mobile.adapter;

import android.content.DialogInterface;
import android.view.View;

/**
 * "Yes" of the resend prompt. The prompt is given only its click listener, not the message, so
 * this closes it.
 */
final class ResendConfirmListener implements DialogInterface.OnClickListener {
    final View.OnClickListener owner;

    ResendConfirmListener(View.OnClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
