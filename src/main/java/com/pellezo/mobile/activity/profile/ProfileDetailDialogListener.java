package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

/**
 * Item 0 calls the user and item 1 sends a message; any other index does nothing.
 */
final class ProfileDetailDialogListener implements DialogInterface.OnClickListener{
    final ProfileDetailBaseActivity activity;

    ProfileDetailDialogListener(ProfileDetailBaseActivity profiledetailbaseactivity) {
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch(i) {
            case 0:
                ProfileDetailBaseActivity.callUser(activity);
                break;

            case 1:
                ProfileDetailBaseActivity.sendMessage(activity);
                break;
        }
    }
}
