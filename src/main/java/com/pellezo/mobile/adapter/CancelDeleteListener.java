/*
 * Handles the cancel button of the delete dialog that VideoLongClickListener opens, holding that
 * listener as its parent.
 */
package com.pellezo.mobile.adapter;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {final VideoLongClickListener parent;

    CancelDeleteListener(VideoLongClickListener videoLongClickListener) {
        this.parent = videoLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
