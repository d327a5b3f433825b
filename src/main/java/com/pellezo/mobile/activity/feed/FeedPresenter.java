/*
 * Connects the feed detail screen to the network. Each load method builds RequestParams and sends
 * them through ApiClient or SocialApi with a callback object, and that callback calls back into
 * one of the on* methods here. Those methods forward to the FeedView listener only while
 * isViewAttached holds. Replies that arrive before setListener, or after the activity is gone, are
 * therefore dropped. The activity is held through a WeakReference, so pending callbacks do not
 * keep it reachable. Callbacks also write the shared userId and feed fields, which later load
 * calls read.
 */
package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.account.TouristLoginHelper;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.cache.UrlBuilder;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.FeedCommentListResponse;
import com.pellezo.mobile.model.response.FeedInteraction;
import com.pellezo.mobile.model.response.ForwardListResponse;
import com.pellezo.mobile.model.response.RelatedInfoResponse;
import com.pellezo.mobile.model.response.LikeDetailsResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import java.lang.ref.WeakReference;

public final class FeedPresenter {
    private WeakReference<BaseActivity> activityRef;
    /**
     * Used by loadFeed, loadNewsDetail, loadFeedCount and loadUnlikeList. LoginResultHandler
     * replaces it after a tourist login, and FeedLoadCallback copies it into the loaded feed.
     */
    String userId;
    /**
     * FeedLoadCallback replaces this with the fetched feed. loadCommentList reads its entity's
     * owner, so the feed must have an entity by then.
     */
    Feed feed;

    /**
     * Stays null until setListener is called, and while it is null every on* forward is dropped.
     */
    FeedView listener;

    public FeedPresenter(BaseActivity activity, String userId, Feed feed) {
        activityRef = new WeakReference<>(activity);
        this.userId = userId;
        this.feed = feed;
    }

    public final void setListener(FeedView feedView) {
        this.listener = feedView;
    }

    /**
     * A feed without an entity must be fetched, which needs both a user id and a stored token. If
     * either is empty, a tourist login runs, and LoginResultHandler calls loadFeed again with the
     * new id. A feed that already has an entity is shown directly, with the profile hidden only
     * for type 7.
     */
    public final void loadFeed() {
        if (feed.getEntity() == null) {
            String token = PreferenceUtil.getString("token", "");
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                TouristLoginHelper.loginAsTourist(new LoginResultHandler(this));
                return;
            }
            SocialApi.showFeed(userId, feed.getFeedId(), new FeedLoadCallback(this));
        } else {
            feed.setShowProfile(feed.getType() != 7);
            onFeedLoaded(feed);
        }
    }

    /**
     * Looks up cached related news under a key built from the news_detail URL and newsId. Without
     * a cached list, the full detail is requested with userId and _a=y. Type 14 uses the
     * ugc/share/article/detail endpoint and any other type uses news_detail. NewsDetailCallback
     * caches the reply's contents under the same news_detail key, whichever endpoint served it.
     */
    public final void loadNewsDetail(int type, String newsId) {
        RelatedNewsHolder newsHolder = JwApplication.getInstance().getCache().get(
                UrlBuilder.build("http://api.feeds.example/nfd/news_detail/", newsId),
                RelatedNewsHolder.class);

        if (newsHolder == null || newsHolder.getRelatedNews() == null) {
            NewsDetailCallback callback = new NewsDetailCallback(this, newsId);

            if (type == 14) {
                RequestParams params = new RequestParams();
                params.put("userId", userId);
                params.put("_a", "y");
                ApiClient.send("http://api.feeds.example/ugc/share/article/detail/" + newsId,
                        params, callback);
            } else {
                RequestParams params = new RequestParams();
                params.put("userId", userId);
                params.put("_a", "y");
                ApiClient.send("http://api.feeds.example/nfd/news_detail/" + newsId,
                        params, callback);
            }
        } else {
            // Related news are cached, so only the relevant list is requested
            NewsRelevantsCallback relevantsCallback = new NewsRelevantsCallback(this, newsHolder);
            // This request is sent with no parameters. NewsRelevantsCallback adds the cached list
            // to whatever reply or failure comes back.
            RequestParams params = new RequestParams();
            ApiClient.send("http://api.feeds.example/nfd/news_relevants/" + newsId,
                    params, relevantsCallback);
        }
    }

    /**
     * The counts reach onInteractionLoaded through FeedCountCallback, keyed by userId and feedid.
     */
    public final void loadFeedCount(String feedId) {
        FeedCountCallback callback = new FeedCountCallback(this);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("feedid", feedId);
        ApiClient.send("http://api.feeds.example/feed/count", params, callback);
    }

    /**
     * Sends the userId argument, not the field, under both the userId and userid keys. The
     * callback keeps offset, so the reply is flagged as a refresh only for offset 0.
     */
    public final void loadForwardList(String userId, String feedId, int offset,
                               int limit) {
        ForwardListCallback callback = new ForwardListCallback(this, offset);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userid", userId);
        params.put("resourceId", feedId);
        params.put("resourceType", "1");
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(20));
        ApiClient.fetch("http://api.feeds.example/ugc/share/forward/list", params, callback);
    }

    /**
     * Reads the owner id from the feed's entity, so this throws NullPointerException if the feed
     * has no entity. The reply reaches onCommentsLoaded or onCommentListEnd, with refresh true
     * only for offset 0.
     */
    public final void loadCommentList(String userId, String resourceId,
                                      int offset, int limit) {
        String resourceOwner = feed.getEntity().getOwnerId();
        String offsetStr = String.valueOf(offset);
        String limitStr = String.valueOf(20);
        CommentListCallback callback = new CommentListCallback(this, offset);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("resourceId", resourceId);
        params.put("resourceType", "1");
        params.put("resourceOwner", resourceOwner);
        params.put("offset", offsetStr);
        params.put("limit", limitStr);
        ApiClient.send("http://api.feeds.example/ugc/comment/list", params, callback);
    }

    /**
     * Uses SocialApi.getLikeDetails with resource type 1. PraiseListCallback reports the page with
     * refresh true only when offset is 0.
     */
    public final void loadPraiseList(String userId, String feedId, int offset, int limit) {
        PraiseListCallback praiseListCallback = new PraiseListCallback(this, offset);
        SocialApi.getLikeDetails(userId, feedId, "1", String.valueOf(offset),
                String.valueOf(20), praiseListCallback);
    }

    /**
     * Uses the presenter's userId field rather than a parameter, and replies go through
     * UnlikeListCallback.
     */
    public final void loadUnlikeList(String feedId, int offset, int limit) {
        Logger.debug("loadUnlikeList() called");
        Logger.debug("offset=" + offset + ", limit=" + 20);
        String resourceType = "1";
        String offsetStr = String.valueOf(offset);
        String limitStr = String.valueOf(20);
        SocialApi.getUnlikeDetails(userId, feedId, resourceType, offsetStr, limitStr,
                new UnlikeListCallback(this, offset));
    }

    /**
     * A successful delete triggers onDeleteSucceeded only while the view is attached.
     */
    public final void deleteFeed(String userId, String feedId) {
        DeleteFeedCallback callback = new DeleteFeedCallback(this,
                                                 activityRef.get(),
                                                 true);
        RequestParams params = new RequestParams();
        // The user id is sent under both the userid and userId keys.
        params.put("userid", userId);
        params.put("userId", userId);
        params.put("feedid", feedId);
        ApiClient.send("http://api.feeds.example/feed/delfeed", params, callback);
    }

    public final void onFeedLoaded(Feed feed) {
        if (isViewAttached())
            listener.onFeedLoaded(feed);
    }

    public final void onLoadFailed() {
        if (isViewAttached())
            listener.onLoadFailed();
    }

    /**
     * Several callbacks call this on status 131, some of them right after a list-end call for the
     * same reply.
     */
    public final void onFeedDeleted() {
        if (isViewAttached())
            listener.onFeedDeleted();
    }

    public final void onNewsDetailLoaded(RelatedInfoResponse response) {
        if (isViewAttached())
            listener.onNewsDetailLoaded(response);
    }

    public final void onNewsDetailFailed() {
        if (isViewAttached())
            listener.onNewsDetailFailed();
    }

    public final void onCommentsLoaded(FeedCommentListResponse response, boolean refresh) {
        if (isViewAttached())
            listener.onCommentsLoaded(response, refresh);
    }

    public final void onCommentListEnd(boolean refresh) {
        if (isViewAttached())
            listener.onCommentListEnd(refresh);
    }

    public final void onForwardsLoaded(ForwardListResponse response, boolean refresh) {
        if (isViewAttached())
            listener.onForwardsLoaded(response, refresh);
    }

    public final void onForwardListEnd(boolean refresh) {
        if (isViewAttached())
            listener.onForwardListEnd(refresh);
    }

    public final void onPraisesLoaded(LikeDetailsResponse response, boolean refresh) {
        if (isViewAttached())
            listener.onPraisesLoaded(response, refresh);
    }

    public final void onPraiseListEnd(boolean refresh) {
        if (isViewAttached())
            listener.onPraiseListEnd(refresh);
    }

    public final void onUnlikesLoaded(LikeDetailsResponse response, boolean refresh) {
        if (isViewAttached())
            listener.onUnlikesLoaded(response, refresh);
    }

    public final void onUnlikeListEnd(boolean refresh) {
        if (isViewAttached())
            listener.onUnlikeListEnd(refresh);
    }

    public final void onInteractionLoaded(FeedInteraction response) {
        if (isViewAttached())
            listener.onInteractionLoaded(response);
    }

    /**
     * All three conditions must hold: a listener is set, the activity has not been collected from
     * the weak reference, and that activity reports isAlive.
     */
    public final boolean isViewAttached() {
        return listener != null && activityRef.get() != null && activityRef.get().isAlive();
    }
}
