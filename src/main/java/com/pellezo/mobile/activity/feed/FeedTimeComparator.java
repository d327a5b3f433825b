/*
 * Comparator that orders Feed objects by indexing, highest first, with a null feed counting as
 * indexing 0; FeedLoaderCallbacks uses it for its binary search.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.model.entity.Feed;

import java.util.Comparator;

/**
 * 按 indexing 降序比较 Feed
 *
 */
final class FeedTimeComparator implements Comparator {


    FeedTimeComparator(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    final FeedFragment feedFragment;


    @Override
    public final int compare(Object o, Object o2) {
        Feed first = (Feed) o;
        Feed second = (Feed) o2;
        long a = first == null ? 0 : first.getIndexing();
        long b = second == null ? 0 : second.getIndexing();
        long r = b - a;
        // Only the sign of the long difference is returned, as an int.
        return r > 0 ? 1 : (r < 0 ? -1 : 0);
    }
}
