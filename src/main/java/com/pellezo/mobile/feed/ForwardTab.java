/*
 * Forward tab of a feed detail list: it asks the presenter for forwards in pages of 20 and keeps
 * the feed's forward count in step, in memory and in the database.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedPresenter;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.Feed;

public final class ForwardTab extends FeedTab<Feed> {
    public ForwardTab(int id, int type) {
        super(R.id.feed_detail_list_tab_forward, 1);
    }

    @Override
    public final void requestPage(FeedPresenter feedPresenter, String userId, String feedId, boolean topLoad) {
        // The offset is 0 on a top load and otherwise the count already held, so with 20 held the
        // next request fetches items 20 through 39.
        feedPresenter.loadForwardList(userId, feedId, topLoad ? 0 : getItemCount(), 20);
    }

    @Override
    public final boolean updateFeedCount(String userId, Feed feed, int count) {
        // An unchanged count returns false and skips the database write.
        if (feed.getEntity().getForwardNum() == count) {
            return false;
        }
        feed.getEntity().setForwardNum(count);
        FeedDao.updateFwCount(JwApplication.getContext(), userId, feed.getFeedId(), count);
        return true;
    }
}
