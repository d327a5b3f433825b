/*
 * Pages the mention-feed list. onScroll keeps in feedPage the number of rows scrolled through. On
 * a scroll-state change, a request is sent when the list is idle on its last row and the total is
 * still larger. Once feedPage reaches the total, the footer is removed from shareList and hidden.
 */
package com.pellezo.mobile.activity.message;

import android.view.View;
import android.widget.AbsListView;

import com.pellezo.mobile.api.AtApi;

final class MentionScrollListener implements AbsListView.OnScrollListener {
    final MentionAboutMeActivity activity;
    final View footerView;

    MentionScrollListener(MentionAboutMeActivity activity, View footerView)
    {
        this.activity = activity;
        this.footerView = footerView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state)
    {
        // Load the next page once scrolling stops at the last item
        if (state == 0 && activity.feedPage < activity.pendingFeedIndex && view.getLastVisiblePosition() == view.getCount() - 1)
        {
            footerView.setVisibility(View.VISIBLE);
            activity.feedLoadMoreText.setVisibility(View.GONE);
            activity.feedLoadingView.setVisibility(View.VISIBLE);
            // The footer shows the loading view in place of the load-more text. feedLimit is sent
            // as a string together with pageSize.
            AtApi.getAtFeedList(activity.userId, Integer.toString(activity.feedLimit), MentionAboutMeActivity.pageSize, new MentionFeedLoadCallback(this));
        }
        if (activity.feedPage >= activity.pendingFeedIndex)
        {
            activity.shareList.removeFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int first, int visible, int total)
    {
        // first 12 and visible 6 give 18, meaning rows up to the eighteenth have been seen; this
        // is compared with pendingFeedIndex.
        activity.feedPage = first + visible;
    }
}
