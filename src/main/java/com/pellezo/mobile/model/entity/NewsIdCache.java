package com.pellezo.mobile.model.entity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the news items loaded in this process.
 */
public final class NewsIdCache {

    private static final Set<String> IDS = Collections.synchronizedSet(new HashSet<String>());

    private NewsIdCache() {
    }

    public static void add(String newsId) {
        if (newsId != null) {
            IDS.add(newsId);
        }
    }
}
