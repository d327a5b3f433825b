/*
 * Handles a choice in a dialog about the email address held in the fragment's dialogTitle. Item 0
 * opens a mailto: SENDTO intent, and any other item does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class EmailClickListener implements DialogInterface.OnClickListener {
    EmailClickListener(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
        case 0: {
            Uri uri;
            Intent intent;
            try {
                uri = Uri.parse((new StringBuilder()).append("mailto:").append(owner.dialogTitle).toString());
                intent = new Intent("android.intent.action.SENDTO", uri);
                owner.startActivity(intent);
            } catch(Exception exception) {
                // If building or starting the intent throws, for example when no app handles
                // mailto:, a short toast with the noemailfunc string is shown instead.
                ToastUtil.showMessageWithDuration(
                        owner.appContext, owner.getString(R.string.noemailfunc), Toast.LENGTH_SHORT);
            }
            break;
        }
        default:
            break;
        }
    }
    final BaseOtherProfileFragment owner;
}
