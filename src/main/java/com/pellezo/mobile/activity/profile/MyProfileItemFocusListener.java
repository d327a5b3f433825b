/*
 * Dialog button handler that focuses the et_content field in the detailInfoLayout row at
 * lastIndex; a missing child or view there makes the call fail with a null reference.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;

final class MyProfileItemFocusListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfileItemFocusListener(EditMyProfileActivity editmyprofileactivity) {
        owner = editmyprofileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        owner.detailInfoLayout.getChildAt(owner.lastIndex).findViewById(R.id.et_content).requestFocus();
    }
}
