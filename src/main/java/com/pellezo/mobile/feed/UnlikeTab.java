/*
 * Unlike tab of a feed detail list: it pages the users who unliked a feed and keeps the unlike
 * count in step, in memory and in the database.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedPresenter;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;

public final class UnlikeTab extends FeedTab<BaseUser> {
    public UnlikeTab(int id, int type) {
        super(R.id.feed_detail_list_tab_unlike, 4);
    }

    @Override
    public final void requestPage(FeedPresenter feedPresenter, String userId, String feedId, boolean topLoad) {
        // Unlike pages are requested by feed id alone, without the user id. The offset is 0 on a
        // top load and otherwise the count already held.
        feedPresenter.loadUnlikeList(feedId, topLoad ? 0 : getItemCount(), 20);
    }

    @Override
    public final boolean updateFeedCount(String userId, Feed feed, int count) {
        // An equal count returns false with no database write; otherwise the entity and the stored
        // row are both updated.
        if (feed.getEntity().getUnlikeNum() == count) {
            return false;
        }
        feed.getEntity().setUnlikeNum(count);
        FeedDao.updateUnlikeNum(JwApplication.getContext(), userId, feed.getFeedId(), count);
        return true;
    }
}
