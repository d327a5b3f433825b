package com.pellezo.mobile.activity.profile;

import android.view.View;

/**
 * Tapping the title bar scrolls the list back to the top.
 */
class MyFriendsActivity$12 implements android.view.View.OnClickListener {

    final MyFriendsActivity activity;

    MyFriendsActivity$12(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
    }
}
