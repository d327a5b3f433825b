/*
 * Adapts a LoaderFragment to AsyncLoader, so that view setup and the background data load are both
 * handed back to the fragment.
 */
package com.pellezo.mobile.activity;

import android.content.Context;

import com.pellezo.mobile.AsyncLoader;

final class FragmentLoader<E> extends AsyncLoader<E> {
    final LoaderFragment<E> fragment;

    FragmentLoader(LoaderFragment<E> fragment, Context c) {
        super(c);
        this.fragment = fragment;
    }

    /**
     * initViews runs on the calling thread before super.forceLoad, so the fragment's views are set
     * up before the load starts; loadInBackground returns the fragment's loadData result.
     */
    @Override
    public final void forceLoad() {
        fragment.initViews();
        super.forceLoad();
    }

    @Override
    public final E loadInBackground() {
        return fragment.loadData();
    }
}
