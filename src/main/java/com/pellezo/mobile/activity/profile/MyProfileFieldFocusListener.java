/*
 * Dialog button handler that focuses the et_content field in the detailInfoLayout row at
 * emailErrorIndex; that index must name an existing child holding such a view.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.R;

final class MyProfileFieldFocusListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfileFieldFocusListener(EditMyProfileActivity editmyprofileactivity) {
        owner = editmyprofileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        owner.detailInfoLayout.getChildAt(owner.emailErrorIndex).findViewById(R.id.et_content).requestFocus();
    }
}
