package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

/**
 * Item 0 changes the bound weibo and item 1 unbinds it; any other index does nothing.
 */
final class ProfileDetailDialogListener implements DialogInterface.OnClickListener{
    final ProfileDetailBaseActivity activity;

    ProfileDetailDialogListener(ProfileDetailBaseActivity profiledetailbaseactivity) {
        activity = profiledetailbaseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch(i) {
            case 0:
                activity.changeWeibo();
                break;

            case 1:
                activity.unbindWeibo();
                break;
        }
    }
}
