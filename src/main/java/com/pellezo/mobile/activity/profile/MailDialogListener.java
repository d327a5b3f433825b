/*
 * Dialog click handler that opens a mail composer addressed to the activity's dialogTitle when
 * index 0 is picked.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class MailDialogListener implements android.content.DialogInterface.OnClickListener {

    final ProfileDetailBaseActivity activity;

    MailDialogListener(ProfileDetailBaseActivity profiledetailbaseactivity) {
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (i) {
        default:
            break;

        case 0:
            try {
            // A "mailto:" URI with ACTION_SENDTO limits the chooser to mail apps.
            Uri uri = Uri.parse((new StringBuilder("mailto:")).append(activity.dialogTitle).toString());
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            activity.startActivity(intent);
            }
            catch(Exception exception) {
                // If starting the activity throws, for example because no app handles mailto, the
                // user sees the noemailfunc toast instead of nothing.
                ToastUtil.showMessageWithDuration(activity.context, activity.getString(R.string.noemailfunc), Toast.LENGTH_SHORT);
            }
            return;
        }
    }
}
