/*
 * Handles a two-action dialog for the phone number held in the fragment's dialogTitle. Item 0
 * places a call with ACTION_CALL, and item 1 opens an SMS composer through SENDTO with an smsto:
 * Uri and an empty body. Any other item does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

final class PhoneOrSmsClickListener implements DialogInterface.OnClickListener {
    PhoneOrSmsClickListener(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
        case 0: {
            Uri telUri;
            Intent callIntent;
            String number = owner.dialogTitle;
            // Only a 14-character value that starts with "+86" is cut to its last 11 characters,
            // so "+8612345678901" becomes "12345678901". Other values are dialed unchanged.
            if(!TextUtils.isEmpty(owner.dialogTitle) && owner.dialogTitle.length() == 14 && "+86".equals(owner.dialogTitle.substring(0, 3)))
                number = owner.dialogTitle.substring(3, 14);
            // The Uri is built outside the try, so only creating and starting the intent are
            // guarded.
            telUri = Uri.parse((new StringBuilder()).append("tel:").append(number).toString());
            try {
                callIntent = new Intent("android.intent.action.CALL", telUri);
                owner.startActivity(callIntent);
            } catch(Exception e) {
                e.printStackTrace();
            }
            break;
        }
        case 1: {
            Uri uri;
            Intent intent;
            try {
                // The SMS address uses dialogTitle unchanged, without the +86 trimming applied for
                // calls.
                uri = Uri.parse((new StringBuilder()).append("smsto:").append(owner.dialogTitle).toString());
                intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("sms_body", "");
                owner.startActivity(intent);
            } catch(Exception exception) {
                exception.printStackTrace();
            }
            break;
        }
        default:
            break;
        }
    }
    final BaseOtherProfileFragment owner;
}
