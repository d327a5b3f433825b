/*
 * Pages the mention-comment list. onScroll keeps in commentPage the number of rows scrolled
 * through. On a scroll-state change, a request is sent when the list is idle on its last row and
 * the total is still larger. Once commentPage reaches the total, the footer is hidden and removed.
 */
package com.pellezo.mobile.activity.message;

import android.view.View;
import android.widget.AbsListView;

import com.pellezo.mobile.api.AtApi;

final class MentionCommentScrollListener implements AbsListView.OnScrollListener {
    final MentionAboutMeActivity activity;
    final View footerView;

    MentionCommentScrollListener(MentionAboutMeActivity activity, View footerView)
    {
        this.activity = activity;
        this.footerView = footerView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state)
    {
        // Load the next page once scrolling stops at the last item
        if (state == 0 && activity.commentPage < activity.pendingCommentIndex && view.getLastVisiblePosition() == view.getCount() - 1)
        {
            footerView.setVisibility(View.VISIBLE);
            activity.commentLoadMoreText.setVisibility(View.GONE);
            activity.commentLoadingView.setVisibility(View.VISIBLE);
            // The footer switches from the load-more text to the loading view. commentLimit is
            // sent as a string together with pageSize.
            AtApi.getAtCommentList(activity.userId, Integer.toString(activity.commentLimit), MentionAboutMeActivity.pageSize, new MentionCommentLoadCallback(this));
        }
        if (activity.commentPage >= activity.pendingCommentIndex)
        {
            footerView.setVisibility(View.GONE);
            activity.commentList.removeFooterView(footerView);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int first, int visible, int total)
    {
        // first + visible counts the rows up to the last visible one: first 20 and visible 8 give
        // 28, which is then compared with the server total.
        activity.commentPage = first + visible;
    }
}
