/*
 * Forwards a follow-button tap in a like list row to that row's onFollowBtnClick, passing along
 * the tapped view.
 */
package com.pellezo.mobile.feed;

import android.view.View;

class LikeUserFollowClickListener implements View.OnClickListener {
    final DetailListAdapter adapter;
    final LikeUnLikeListItem listItem;

    LikeUserFollowClickListener(LikeUnLikeListItem likeUnLikeListItem, DetailListAdapter detailListAdapter) {
        this.listItem = likeUnLikeListItem;
        this.adapter = detailListAdapter;
    }

    @Override
    public void onClick(View v) {
        this.listItem.onFollowBtnClick(v);
    }
}
