/*
 * Row kinds for FeedAdapter, with view types numbered 0 to 4.
 */
package com.pellezo.mobile.activity.feed;

public enum FeedViewType {
    NORMAL(0), NEWS(1), FORWARD(2), HEADLINE_GROUP(3), FRIEND_RECOMMEND(4);
    int viewType;

    FeedViewType(int type) {
        this.viewType = type;
    }
}
