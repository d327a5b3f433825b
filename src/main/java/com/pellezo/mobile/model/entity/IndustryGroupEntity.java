/*
 * Holds an industry group shown in the feed: its name, code, count, list position, a list of feeds
 * and several time values. Each field has a plain getter and setter with no derived logic. This
 * class adds no parcel handling of its own.
 */
package com.pellezo.mobile.model.entity;

import java.util.List;

public class IndustryGroupEntity extends FeedEntity {
    
    private String name;
    private int count;
    private long timestamp;
    /**
     * setFeeds stores the list by reference and getFeeds returns it as it is, so a change made
     * through either side shows in both. It stays null until set.
     */
    private List<Feed> feeds;
    
    private String industryCode;
    private int position;
    private String transientData;
    private long lastFutureTime;
    private long lastInfoTime;

    public final String getIndustryCode() {
        return industryCode;
    }

    public final void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getTransientData() {
        return transientData;
    }

    public final void setTransientData(String transientData) {
        this.transientData = transientData;
    }

    public final long getLastFutureTime() {
        return lastFutureTime;
    }

    public final void setLastFutureTime(long lastFutureTime) {
        this.lastFutureTime = lastFutureTime;
    }

    public final long getLastInfoTime() {
        return lastInfoTime;
    }

    public final void setLastInfoTime(long lastInfoTime) {
        this.lastInfoTime = lastInfoTime;
    }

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
