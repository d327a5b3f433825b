/*
 * Adapts a LoaderActivity to AsyncLoader, so that view setup and the background data load are both
 * handed back to the activity.
 */
package com.pellezo.mobile.activity;

import android.content.Context;

import com.pellezo.mobile.AsyncLoader;

final class ActivityLoader<E> extends AsyncLoader<E> {
    final LoaderActivity<E> activity;

    ActivityLoader(LoaderActivity<E> activity, Context c) {
        super(c);
        this.activity = activity;
    }

    /**
     * initViews runs on the calling thread before super.forceLoad, so the activity's views are set
     * up before the load is queued; loadInBackground then returns whatever loadData produces.
     */
    @Override
    public final void forceLoad() {
        activity.initViews();
        super.forceLoad();
    }

    @Override
    public final E loadInBackground() {
        return activity.loadData();
    }
}
