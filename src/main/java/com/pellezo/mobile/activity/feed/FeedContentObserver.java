/*
 * Content observer that reloads the cached feed list when the feed cursor's data changes, by
 * restarting loader 0 with the fragment's refreshCallbacks.
 */
package com.pellezo.mobile.activity.feed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * content changed
 *
 */
final class FeedContentObserver extends ContentObserver {
    final FeedCursorLoaderCallbacks loaderCallbacks;

    FeedContentObserver(FeedCursorLoaderCallbacks loaderCallbacks, Handler handler) {
        super(handler);
        this.loaderCallbacks = loaderCallbacks;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // No restart happens while autoRefresh is off, which FeedServerLoader sets around its
        // cache delete, or while the fragment is not attached.
        if (loaderCallbacks.autoRefresh && loaderCallbacks.feedFragment.isAdded()) {
            loaderCallbacks.feedFragment.getLoaderManager().restartLoader(0, null, loaderCallbacks.feedFragment.refreshCallbacks);
        }
    }
}
