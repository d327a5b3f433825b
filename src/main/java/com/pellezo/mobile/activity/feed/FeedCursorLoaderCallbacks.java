/*
 * Loads the feed list cached in the local provider and pushes it into the fragment's adapter,
 * footer and empty views. onCreateLoader builds a query on the feed URI, filtered by user and feed
 * type and sorted by indexing descending. onLoadFinished turns the cursor into Feed objects, moves
 * one type-998 item and registers contentObserver on the cursor, so later data changes restart
 * loader 0 through FeedContentObserver. autoRefresh is shared with that observer and with
 * FeedServerLoader, which turns it off during its cache delete. A refresh flag in the loader args
 * makes the first non-empty result scroll back to the top.
 */
package com.pellezo.mobile.activity.feed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.pellezo.mobile.ConfigableCursorLoader;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

/**
 * {@link ConfigableCursorLoader } 回调
 *
 */
final class FeedCursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final FeedFragment feedFragment;
    /**
     * Read by FeedContentObserver: while this is false, content changes do not restart the loader.
     */
    boolean autoRefresh = true;
    ContentObserver contentObserver;
    /*
     * 当前是否为刷新操作
     */
    private boolean refreshRequested;

    FeedCursorLoaderCallbacks(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
        // The observer's Handler uses the main looper, so onChange runs on the UI thread.
        contentObserver = new FeedContentObserver(this, new Handler(Looper.getMainLooper()));
    }

    FeedCursorLoaderCallbacks(FeedFragment feedFragment, byte b) {
        this(feedFragment);
    }

    public final void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Logger.debug("test", "count :" + data.getCount());
        if (feedFragment.feedAdapter != null) {
            List<Feed> feeds = FeedDao.cursorToFeedList(data);

            // Needs at least 9 feeds. The first type-998 feed at index 1 to 14 moves to index 9, or to the end of a 9-feed list;
            // e.g. from index 3, items 4 to 9 each shift up one. Index 0 never moves.
            int max = Math.min(feeds.size(), 15);
            for (int i = 1; i < max && max >= 9; ++i) {
                Feed feed = feeds.get(i);
                if (feed.getType() == 998) {
                    //将类型为998的第一条移到第9位
                    if (i != 9) {
                        feeds.remove(i);
                        feeds.add(Math.min(9, feeds.size()), feed);
                    }
                    break;
                }
            }
            feedFragment.feedAdapter.replaceFeeds(feeds);
            // The footer shows only when the cursor has rows, and the empty view only when it has
            // none.
            feedFragment.footerView.setVisibility(data != null && data.getCount() != 0 ? View.VISIBLE : View.GONE);
            feedFragment.emptyView.setVisibility(data == null || data.getCount() == 0 ? View.VISIBLE : View.GONE);

            // The flag is reset only when rows arrive, so an empty result keeps the scroll-to-top
            // pending for the next load.
            if (refreshRequested && data.getCount() > 0) {
                refreshRequested = false;
                feedFragment.feedListView.setSelection(0);
            }
        }

        // This is the time FeedServerLoader stores after a successful refresh, or 0 if none is
        // stored.
        if (feedFragment.feedListView != null)
            feedFragment.feedListView.setLastUpdateTime(PreferenceUtil.getLong(feedFragment.userId, "FEED_LAST_UPDATE_TIMESTAMP_" + feedFragment.feedType, 0L));
        // Runs once per fragment. An empty first result posts message 69633 at once and a
        // non-empty one posts it after 1000 ms; FeedMessageHandler answers it by calling
        // changeReadType with the stored READ_TYPE.
        if (!feedFragment.hasRefreshed) {
            if (data == null || data.getCount() == 0) {
                feedFragment.uiHandler.sendEmptyMessage(69633);
            } else {
                feedFragment.uiHandler.sendEmptyMessageDelayed(69633, 1000L);
            }
            feedFragment.hasRefreshed = true;
        }
        // An observer is registered on each delivered cursor, and registration errors are ignored.
        // The loader itself is built with stopObserving(false).
        if (null != data && !data.isClosed()) {
            //register data change observer
            try {
                data.registerContentObserver(contentObserver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int i, Bundle args) {
        Logger.debug("test", "onCreateLoader()");

        long time = PreferenceUtil.getLong(feedFragment.userId, "recommend_show_time", 0L);
        String targetId = feedFragment.getInterestedIndustryId();

        String selection;
        String[] selectionArgs;

        // Type-998 rows are allowed only on feed type 0 once the stored recommend_show_time has
        // passed; the other branch adds type!=998. In both branches a type-999 row shows only when
        // its fw_feed_type equals this feedType and its targetid equals the interested industry
        // id.
        if (System.currentTimeMillis() > time && feedFragment.feedType == 0) {
            //能显示推荐信息
            selection = "userid = ? AND (type!=? or (type=? and fw_feed_type=? and targetid=?))";
            selectionArgs = new String[] { feedFragment.userId, "999", "999",
                    "" + feedFragment.feedType, targetId };
        } else {
            //不能显示推荐信息
            selection = "userid = ? AND type!=? AND (type!=? or (type=? and fw_feed_type=? and targetid=?))";
            selectionArgs = new String[] { feedFragment.userId, "998", "999",
                    "999", "" + feedFragment.feedType, targetId };
        }

        // Kept for onLoadFinished, which scrolls to the top once this refresh brings rows.
        refreshRequested = args != null && args.getBoolean("refresh", false);

        ConfigableCursorLoader loader = new ConfigableCursorLoader(JwApplication.getAppContext());
        loader.setUri(JwProvider.FEED_URI);
        loader.setSelection(selection);
        loader.setSelectionArgs(selectionArgs);
        loader.stopObserving(false);
        loader.setSortOrder("indexing DESC");

        return loader;
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }


}
