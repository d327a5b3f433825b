/*
 * Dialog button handler that clears the favorite flag and resets the sort weight to 0 on the
 * profile, both before saveProfile is called.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class MyProfileResetListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfileResetListener(EditMyProfileActivity editmyprofileactivity) {
        owner = editmyprofileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    	owner.profile.setFavorite(false);
    	owner.profile.setSortWeight(0);
        owner.saveProfile();
    }
}
