/*
 * Click hooks that a feed row reports to its host, each carrying the feed, user, geo data or
 * tapped view involved, so the host decides what the tap does.
 */
package com.pellezo.mobile.feed;

import android.view.View;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity.FeedGeo;

public interface FeedActionCallback {
    /**
     * onImageClick and onMenuClick receive only the tapped view and no Feed argument.
     */
    void onImageClick(View view);

    void onForwardClick(Feed feed);

    void onVideoClick(Feed feed);

    void onHeadlineClick(Feed feed);

    void onCommentClick(Feed feed);

    void onAuthorClick(Feed feed);

    void onLikeClick(View view, Feed feed);

    void onGeoClick(FeedGeo feedGeo);

    void onUserClick(BaseUser baseUser);

    void onFollowClick(View view, BaseUser baseUser);

    void onMenuClick(View view);
}
