package com.pellezo.mobile.activity.feed;

import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.model.entity.Feed;

/**
 * The like (or unlike) views of one feed item, kept as the tag of the like layout so that click
 * handling and the like animators can reach the feed and its views.
 */
public class FeedLikeViews {
    public Feed feed;
    public View likeContainer;
    public TextView likeCountView;
    public View likeButton;
    public TextView likeHintView;

    public FeedLikeViews(Feed feed, View likeContainer, TextView likeCountView, View likeButton,
            TextView likeHintView) {
        this.feed = feed;
        this.likeContainer = likeContainer;
        this.likeCountView = likeCountView;
        this.likeButton = likeButton;
        this.likeHintView = likeHintView;
    }
}
