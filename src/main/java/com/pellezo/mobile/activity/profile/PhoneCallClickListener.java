/*
 * Dials the number held in the fragment's dialogTitle with an ACTION_CALL intent when dialog item
 * 0 is chosen, and ignores any other item.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

final class PhoneCallClickListener implements DialogInterface.OnClickListener {
	
    final BaseOtherProfileFragment owner;
	
    PhoneCallClickListener(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (i) {
        case 0:
            try {
                String number = owner.dialogTitle;
                // A value starting with "+86" has "+86" replaced by "0", so "+8612345" becomes
                // "012345".
                if(!TextUtils.isEmpty(owner.dialogTitle) && "+86".equals(owner.dialogTitle.substring(0, 3)))
                    number = owner.dialogTitle.replace("+86", "0");
                Uri telUri = Uri.parse((new StringBuilder()).append("tel:").append(number).toString());
                Intent callIntent = new Intent("android.intent.action.CALL", telUri);
                owner.startActivity(callIntent);
            } catch(Exception e) {
                // Exceptions such as a SecurityException when call permission is missing are only
                // printed, and no call is placed.
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

}
