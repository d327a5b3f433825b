/*
 * Runs when the search bar animation started from the search text finishes: it shows the real
 * search input and hides the animation view that was drawn in its place.
 */
package com.pellezo.mobile.activity.message;

import android.view.View;

import com.pellezo.mobile.view.AnimEndCallback;

final class SearchCloseListener implements AnimEndCallback {
    final StartNewChatActivity host;

    SearchCloseListener(StartNewChatActivity activity) {
        host = activity;
    }

    @Override
    public final void onAnimationEnd() {
        host.searchBar.showInput();
        host.searchInputLayout.setVisibility(View.VISIBLE);
        host.searchAnimView.setVisibility(View.GONE);
    }
}
