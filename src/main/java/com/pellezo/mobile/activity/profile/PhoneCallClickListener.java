package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Choice 0 calls dialogTitle directly. Here +86 is replaced by a leading 0 instead of being
 * removed.
 */
final class PhoneCallClickListener implements DialogInterface.OnClickListener {
	
    final BaseOtherProfileFragment owner;
	
    PhoneCallClickListener(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
        case 0:
            try {
                String s1 = owner.dialogTitle;
                // Every "+86" in the title is replaced, so "+861012345678" becomes "01012345678".
                // A non-empty title shorter than 3 characters throws in substring, which lands in
                // the catch.
                if(!TextUtils.isEmpty(owner.dialogTitle) && "+86".equals(owner.dialogTitle.substring(0, 3)))
                    s1 = owner.dialogTitle.replace("+86", "0");
                Uri uri1 = Uri.parse((new StringBuilder()).append("tel:").append(s1).toString());
                Intent intent1 = new Intent("android.intent.action.CALL", uri1);
                owner.startActivity(intent1);
            } catch(Exception exception1) {
                exception1.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

}
