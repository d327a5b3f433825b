package com.pellezo.mobile.adapter;

import android.content.DialogInterface;
import android.view.View;

/**
 * "No" of the resend prompt: closes it.
 */
final class ResendCancelListener implements DialogInterface.OnClickListener {
    final View.OnClickListener owner;

    ResendCancelListener(View.OnClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
