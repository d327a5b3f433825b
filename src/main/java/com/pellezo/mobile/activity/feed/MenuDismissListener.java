/*
 * Dismiss listener for the feed item menu dialog that clears the selected state set on the item
 * view in onMenuClick, ending its highlight.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;
import android.view.View;

final class MenuDismissListener implements DialogInterface.OnDismissListener {
    final FeedItemActions itemActions;
    final View anchorView;

    MenuDismissListener(FeedItemActions itemActions, View anchorView) {
        this.itemActions = itemActions;
        this.anchorView = anchorView;
    }

    /**
     * Clears the highlight set in onMenuClick, however the menu closes.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        anchorView.setSelected(false);
    }
}
