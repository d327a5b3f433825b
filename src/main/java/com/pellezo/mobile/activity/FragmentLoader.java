package com.pellezo.mobile.activity;

import android.content.Context;

import com.pellezo.mobile.AsyncLoader;

final class FragmentLoader extends AsyncLoader {
    final LoaderFragment fragment;

    FragmentLoader(LoaderFragment fragment, Context c) {
        super(c);
        this.fragment = fragment;
    }

    /**
     * initViews runs before each forced load begins. loadData then supplies the result.
     */
    @Override
    public final void forceLoad() {
        fragment.initViews();
        super.forceLoad();
    }

    @Override
    public final Object loadInBackground() {
        return fragment.loadData();
    }
}
