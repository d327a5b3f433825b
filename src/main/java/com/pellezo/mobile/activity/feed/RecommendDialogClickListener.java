/*
 * Click listener for the item menu. The first entry collapses the view stored in the anchor's tag
 * and hands the next step to RecommendTimeCallback; the cancel entry does nothing.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;
import android.view.View;

import com.pellezo.mobile.util.ViewUtils;

final class RecommendDialogClickListener implements DialogInterface.OnClickListener {

    final FeedItemActions itemActions;
    final View anchorView;

    RecommendDialogClickListener(FeedItemActions itemActions, View anchorView) {
        this.itemActions = itemActions;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 0 is the recommend_show_next_week entry from onMenuClick, and index 1, cancel,
            // falls to default.
            case 0:
                //收起view
                ViewUtils.hideWithAnimation((View) anchorView.getTag(), new RecommendTimeCallback(this));
                break;

            default:
                break;
        }
    }
}
