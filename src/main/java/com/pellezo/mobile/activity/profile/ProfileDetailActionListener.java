package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

/**
 * Item 0 calls the user and item 1 sends a message; other indices do nothing.
 */
final class ProfileDetailActionListener implements DialogInterface.OnClickListener {
    final ProfileDetailBaseActivity activity;

    ProfileDetailActionListener(ProfileDetailBaseActivity activity1) {
        activity = activity1;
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
