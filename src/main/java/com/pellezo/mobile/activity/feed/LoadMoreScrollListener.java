/*
 * Scroll listener that loads the next page when the list comes to rest at its last row, by
 * clicking the footer that FeedLoaderCallbacks wires to the fragment.
 */
package com.pellezo.mobile.activity.feed;

import android.widget.AbsListView;

import com.cuubonandroid.sugaredlistanimations.a_2;
import com.pellezo.mobile.R;

/**
 * 加载更多滑动监听
 *
 */
final class LoadMoreScrollListener extends a_2 {
    final FeedFragment feedFragment;

    LoadMoreScrollListener(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //如果滚动到最底部，则继续加载一页数据
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // All four must hold: the last row is visible, a footer exists, no load is running,
            // and the footer shows the load_more text. After an empty page the text is
            // no_load_more, so scrolling stops fetching.
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1
                    && null != feedFragment.footerView
                    && !feedFragment.loadingMore
                    && feedFragment.footerText.getText().equals(feedFragment.getActivity().getString(R.string.load_more))
                    ) {
                feedFragment.footerView.performClick();
            }
        }
    }
}
