/*
 * Serializable wrapper that stores a news item's related list in the application cache. The list
 * can be null, and loadNewsDetail treats that as a cache miss.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.model.entity.NewsItem;

import java.io.Serializable;
import java.util.List;

public class RelatedNewsHolder implements Serializable {
    List<NewsItem> relatedNews;

    public RelatedNewsHolder(List<NewsItem> contents) {
        this.relatedNews = contents;
    }

    public final List<NewsItem> getRelatedNews() {
        return this.relatedNews;
    }
}
