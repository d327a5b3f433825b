/*
 * Dialog click handler that dials the number held in the activity's dialogTitle when the first
 * item (index 0) is picked; every other index does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

final class CallDialogListener implements android.content.DialogInterface.OnClickListener {

    final ProfileDetailBaseActivity activity;

    CallDialogListener(ProfileDetailBaseActivity profiledetailbaseactivity) {
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (i) {
        default:
            break;

        case 0:
            // Worked example: a title "+86123" passes the prefix test and becomes "tel:0123". A
            // title shorter than three characters makes substring(0, 3) throw, which the catch
            // below prints, so no call starts.
            try {
            // replace the +86 prefix with a leading 0 before dialing
            Uri uri = Uri.parse((new StringBuilder("tel:")).append(!TextUtils.isEmpty(activity.dialogTitle) && "+86".equals(activity.dialogTitle.substring(0, 3))
                    ? activity.dialogTitle.replace("+86", "0") : activity.dialogTitle).toString());
            // ACTION_CALL dials at once rather than opening the dialer; a failure to start it
            // lands in the catch.
            Intent intent = new Intent("android.intent.action.CALL", uri);
            activity.startActivity(intent);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
            return;
        }
    }
}
