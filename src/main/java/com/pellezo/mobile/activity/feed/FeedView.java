/*
 * Defines the callbacks FeedPresenter uses to push results to the feed screen. The presenter calls
 * them only while the view is attached. In the list methods, refresh is true when the page was
 * requested at offset 0 and false for later pages.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.FeedCommentListResponse;
import com.pellezo.mobile.model.response.FeedInteraction;
import com.pellezo.mobile.model.response.ForwardListResponse;
import com.pellezo.mobile.model.response.RelatedInfoResponse;
import com.pellezo.mobile.model.response.LikeDetailsResponse;

public interface FeedView {

    void onFeedLoaded(Feed feed);

    void onNewsDetailLoaded(RelatedInfoResponse relatedInfoResponse);

    void onCommentsLoaded(FeedCommentListResponse commentListResponse2, boolean refresh);

    void onInteractionLoaded(FeedInteraction feedInteraction);

    void onForwardsLoaded(ForwardListResponse feedListResponse5, boolean refresh);

    void onPraisesLoaded(LikeDetailsResponse response, boolean refresh);

    void onForwardListEnd(boolean refresh);

    void onUnlikesLoaded(LikeDetailsResponse response, boolean refresh);

    void onCommentListEnd(boolean refresh);

    void onLoadFailed();

    void onPraiseListEnd(boolean refresh);

    void onNewsDetailFailed();

    void onUnlikeListEnd(boolean refresh);

    /**
     * DeleteFeedCallback calls this directly, after checking isViewAttached itself.
     */
    void onDeleteSucceeded();

    /**
     * This can follow a list-end call for the same reply when the server returns status 131.
     */
    void onFeedDeleted();

}
