/*
 * Like tab of a feed detail list that holds the users who liked a feed. It pages them through the
 * presenter's praise list and keeps the feed's like count in step.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedPresenter;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;

public final class LikeTab extends FeedTab<BaseUser> {
    public LikeTab(int id, int type) {
        super(R.id.feed_detail_list_tab_like, 2);
    }

    @Override
    public final void requestPage(FeedPresenter feedPresenter, String userId, String feedId, boolean topLoad) {
        // A top load restarts at offset 0; a bottom load continues from the number of users
        // already held, in pages of 20.
        feedPresenter.loadPraiseList(userId, feedId, topLoad ? 0 : getItemCount(), 20);
    }

    @Override
    public final boolean updateFeedCount(String userId, Feed feed, int count) {
        // An equal count returns false with no database write; otherwise the in-memory entity and
        // the stored row are both updated.
        if (feed.getEntity().getLikeNum() == count) {
            return false;
        }
        feed.getEntity().setLikeNum(count);
        FeedDao.updateLikeNum(JwApplication.getContext(), userId, feed.getFeedId(), count);
        return true;
    }
}
