/*
 * Dialog click handler that, for any button, opens DealVerificationActivity with the fragment's
 * activity and the profile user's current sort weight.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

final class StartVerificationListener implements DialogInterface.OnClickListener{
    final MyProfileFragment fragment;
    StartVerificationListener(MyProfileFragment myprofilefragment) {
        fragment = myprofilefragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        DealVerificationActivity.start(fragment.getActivity(), fragment.user.getSortWeight());
    }
}
