/*
 * Dialog button handler with the same rule as the exit dialog: a changed profile leads to dialog
 * 1018, and an unchanged one is saved at once.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class MyProfileSaveDialogListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfileSaveDialogListener(EditMyProfileActivity editmyprofileactivity) {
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
