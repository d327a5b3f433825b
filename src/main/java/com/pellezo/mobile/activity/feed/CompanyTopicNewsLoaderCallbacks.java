/*
 * Loads feeds from the local store through LocalFeedLoader. When the load finishes, it rebuilds
 * the list adapter of CompanyTopicNewsActivity from those feeds. The callbacks write straight into
 * the activity's lastTime, adapter and listView fields, so listView must be set before the first
 * load finishes. The result is cast to a List, so it must be non-null.
 */
package com.pellezo.mobile.activity.feed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.model.entity.Feed;

import java.util.List;

final class CompanyTopicNewsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final CompanyTopicNewsActivity activity;

    CompanyTopicNewsLoaderCallbacks(CompanyTopicNewsActivity activity) {
        this.activity = activity;
    }

    CompanyTopicNewsLoaderCallbacks(CompanyTopicNewsActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        List list = (List) obj;
        // An empty result keeps lastTime at its previous value, so getLastNewsTime is only called
        // with at least one feed.
        if (!list.isEmpty()) {
            activity.lastTime = activity.getLastNewsTime(list);
        }
        activity.adapter = new FeedAdapter(activity.getApplicationContext(),
                new BaseFeedActionHandler(activity, activity.getCurrentUserId()), false);
        activity.adapter.replaceFeeds(list);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.onRefreshComplete();
    }

    @Override
    public final Loader<List<Feed>> onCreateLoader(int i, Bundle bundle) {
        // The loader id and bundle are ignored, and the loader gets the application context rather
        // than the activity.
        return new LocalFeedLoader(this, activity.getApplicationContext());
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
