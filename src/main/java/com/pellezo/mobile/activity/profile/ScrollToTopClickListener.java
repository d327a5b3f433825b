/*
 * Scrolls the friends list back to its first row when the title bar is tapped.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

class ScrollToTopClickListener implements android.view.View.OnClickListener {

    final MyFriendsActivity activity;

    ScrollToTopClickListener(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
    }
}
