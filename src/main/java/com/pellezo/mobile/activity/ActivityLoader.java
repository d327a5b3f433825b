package com.pellezo.mobile.activity;

import android.content.Context;

import com.pellezo.mobile.AsyncLoader;

final class ActivityLoader extends AsyncLoader {
    final LoaderActivity activity;

    ActivityLoader(LoaderActivity activity, Context c) {
        super(c);
        this.activity = activity;
    }

    /**
     * initViews runs before each forced load begins. loadData then supplies the result.
     */
    @Override
    public final void forceLoad() {
        activity.initViews();
        super.forceLoad();
    }

    @Override
    public final Object loadInBackground() {
        return activity.loadData();
    }
}
