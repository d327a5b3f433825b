package com.pellezo.mobile.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the pull-to-refresh header's top padding along with the hide animation.
 */
final class HeaderHideListener implements ValueAnimator.AnimatorUpdateListener {
    final PullToRefreshListView listView;

    HeaderHideListener(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int top = (Integer) animation.getAnimatedValue();
        listView.headerView.setPadding(0, top, 0, 0);
    }
}
