package com.pellezo.mobile.model.entity;

import java.util.List;

/**
 * Adds no parcel code of its own. Nothing here writes name, count, timestamp or feeds to a parcel.
 * count is stored apart from the feeds list size.
 */
public class IndustryGroupEntity extends FeedEntity {
    
    private String name;
    private int count;
    private long timestamp;
    private List<Feed> feeds;
    
    public final List<Feed> getFeeds() {
        return feeds;
    }

    public final void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
