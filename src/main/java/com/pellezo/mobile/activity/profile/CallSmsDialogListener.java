/*
 * Dialog click handler for a phone number kept in the activity's dialogTitle. Index 0 places a
 * call and index 1 opens an SMS compose screen addressed to that number; other indexes do nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

final class CallSmsDialogListener implements android.content.DialogInterface.OnClickListener {

    final ProfileDetailBaseActivity activity;

    CallSmsDialogListener(ProfileDetailBaseActivity profiledetailbaseactivity) {
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (i) {
        case 0:
            // drop the +86 prefix of a 14-character number before dialing
            Uri uri = Uri.parse((new StringBuilder("tel:")).append(!TextUtils.isEmpty(activity.dialogTitle) && activity.dialogTitle.length() == 14
                    && "+86".equals(activity.dialogTitle.substring(0, 3)) ? activity.dialogTitle.substring(3, 14) : activity.dialogTitle).toString());
            try {
                Intent callIntent = new Intent("android.intent.action.CALL", uri);
                activity.startActivity(callIntent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            return;

        case 1:
            try {
            // The SMS target uses the raw title, so a "+86" prefix is kept here, unlike the call
            // branch.
            Uri smsUri = Uri.parse((new StringBuilder("smsto:")).append(activity.dialogTitle).toString());
            Intent intent = new Intent("android.intent.action.SENDTO", smsUri);
            // An empty sms_body extra opens the compose screen with no preset text.
            intent.putExtra("sms_body", "");
            activity.startActivity(intent);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
            return;

        default:
            break;
        }
    }
}
