/*
 * Collapses or expands the profile's title bar as the list scrolls. onScroll records the first
 * visible position in scrollOffset. onScrollStateChanged uses that position and the first child's
 * top against headerOffset to choose the state.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.AbsListView;

final class ProfileScrollListener implements AbsListView.OnScrollListener {
	
    ProfileScrollListener(BaseProfileFragment fragment) {
        owner = fragment;
    }

    /**
     * Example: with scrollOffset 0, headerOffset 50 and the first child's top at -30, the list
     * counts as at the top and an expanded detail is collapsed.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, 
    		int scrollState) {
    	// 首个可见项为第0项，且其顶部偏移小于headerOffset时视为滚动到最顶端
        if(Math.abs(view.getChildAt(0).getTop()) < 
        		owner.headerOffset && owner.scrollOffset == 0) {
        	// 内容滚动到顶端,但是头部没有收缩
            if(owner.detailExpanded)
                owner.toggleTitleBar(false);
        } else if(!owner.detailExpanded){
            // Each branch first checks detailExpanded, so toggleTitleBar is called only when
            // the state differs.
            owner.toggleTitleBar(true);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, 
    		int visibleItemCount, int totalItemCount) {
    	// This stores the adapter position of the first visible item, and the top check requires
    	// it to be 0.
    	owner.scrollOffset = firstVisibleItem;
    }

    final BaseProfileFragment owner;
}
