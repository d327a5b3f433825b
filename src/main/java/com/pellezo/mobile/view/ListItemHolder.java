package com.pellezo.mobile.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row kind of a BaseListAdapter: makes the row's view once and binds an item to it each time
 * the row is shown.
 */
public interface ListItemHolder {
    View createView(LayoutInflater inflater);

    void bind(Object item);
}
