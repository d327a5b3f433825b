/*
 * Comment tab of a feed detail list: it asks the presenter for comments in pages of 20 and keeps
 * the feed's comment count in step, both in memory and in the database.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedPresenter;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;

public final class CommentTab extends FeedTab<Comment> {
    public CommentTab(int id, int type) {
        super(R.id.feed_detail_list_tab_comment, 0);
    }

    @Override
    public final void requestPage(FeedPresenter feedPresenter, String userId, String feedId, boolean topLoad) {
        // A top load restarts at offset 0; otherwise the offset is the number of comments already
        // held, so with 40 loaded the next request starts at 40.
        feedPresenter.loadCommentList(userId, feedId, topLoad ? 0 : getItemCount(), 20);
    }

    @Override
    public final boolean updateFeedCount(String userId, Feed feed, int count) {
        // An unchanged count returns false and skips the database write; otherwise the in-memory
        // entity and the stored row are both updated and true is returned.
        if (feed.getEntity().getCommentNum() == count) {
            return false;
        }
        feed.getEntity().setCommentNum(count);
        FeedDao.updateCommentNum(JwApplication.getContext(), userId, feed.getFeedId(), count);
        return true;
    }
}
