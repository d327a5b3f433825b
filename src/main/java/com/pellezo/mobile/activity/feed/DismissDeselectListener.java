/*
 * Dialog dismiss listener that clears the selected state of the feed item view it was built with,
 * so the item's highlight ends when its menu closes.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;
import android.view.View;

final class DismissDeselectListener implements DialogInterface.OnDismissListener {
    final FeedItemActions itemActions;
    final View anchorView;

    DismissDeselectListener(FeedItemActions itemActions, View anchorView) {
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
