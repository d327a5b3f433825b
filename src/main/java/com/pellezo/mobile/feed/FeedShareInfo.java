package com.pellezo.mobile.feed;

/**
 * What is reported for a feed shared in a chat message: type 0 for a feed with its feed id, type 1
 * for a news item with its news id.
 */
public class FeedShareInfo {
    private int type;
    private String feedId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
