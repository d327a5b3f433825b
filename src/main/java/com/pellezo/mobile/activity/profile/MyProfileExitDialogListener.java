/*
 * Dialog button handler: when isProfileChanged reports a change, dialog 1018 is shown instead of
 * saving; otherwise saveProfile runs at once.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class MyProfileExitDialogListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfileExitDialogListener(EditMyProfileActivity editmyprofileactivity) {
        owner = editmyprofileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        if(owner.isProfileChanged())
        	owner.showDialog(1018, null);
        else
        	owner.saveProfile();
    }
}
