package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

/**
 * Item 0 changes the bound weibo and item 1 unbinds it; other indices do nothing.
 */
final class ProfileDetailActionListener implements DialogInterface.OnClickListener {
    final ProfileDetailBaseActivity activity;

    ProfileDetailActionListener(ProfileDetailBaseActivity activity1) {
        activity = activity1;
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
