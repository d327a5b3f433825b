package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

/**
 * Any dialog button opens the photo chooser dialog (id 10002) with a null argument, since the
 * button index is not used.
 */
final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    ProfileDialogClickListener(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.showDialog(10002, null);
    }
}
