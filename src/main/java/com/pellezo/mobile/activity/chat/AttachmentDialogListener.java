/*
 * Routes the attachment dialog's choice to the chat screen. Item 0 opens album picking. Item 1
 * starts a camera capture only when external storage reports "mounted", and otherwise shows the
 * no-SD-card toast. Any other index is ignored.
 */
package com.pellezo.mobile.activity.chat;

import android.content.DialogInterface;
import android.os.Environment;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class AttachmentDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    AttachmentDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.activity.pickFromAlbum();
                return;
            case 1:
                // "mounted" is the value of Environment.MEDIA_MOUNTED, so a card that is read-only
                // or removed falls through to the toast branch.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    this.activity.takePhoto(this.activity);
                    return;
                } else {
                    ToastUtil.showMessage(this.activity, this.activity.getString(R.string.nosdcard));
                    return;
                }
            default:
                return;
        }
    }
}
