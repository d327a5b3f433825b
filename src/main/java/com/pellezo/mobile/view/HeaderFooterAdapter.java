/*
 * Wraps a BaseAdapter with header and footer views through the platform's HeaderViewListAdapter.
 * It keeps its own references to the header and footer lists handed to the superclass, so
 * subclasses can add entries to them directly. Removing a header or footer notifies the inner
 * adapter when something was removed, except through removeHeaderWithoutNotify.
 */
package com.pellezo.mobile.view;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class HeaderFooterAdapter<E extends BaseAdapter> extends HeaderViewListAdapter {
    /**
     * These are the same list objects passed to super, so adding entries here changes what the
     * superclass shows.
     */
    protected final ArrayList<ListView.FixedViewInfo> headers;
    protected final ArrayList<ListView.FixedViewInfo> footers;
    protected final ListView listView;
    private final E adapter;

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    public final E getInnerAdapter() {
        return adapter;
    }

    public HeaderFooterAdapter(ListView listView, E adapter) {
        this(new ArrayList<ListView.FixedViewInfo>(), new ArrayList<ListView.FixedViewInfo>(), listView, adapter);
    }

    private HeaderFooterAdapter(ArrayList<ListView.FixedViewInfo> headers,
            ArrayList<ListView.FixedViewInfo> footers, ListView listView, E adapter) {
        super(headers, footers, adapter);
        this.headers = headers;
        this.footers = footers;
        this.listView = listView;
        this.adapter = adapter;
    }

    /**
     * Appends the view to the shared header list without sending any data-change notification.
     */
    public final HeaderFooterAdapter<E> addHeader(View view, Object data, boolean selectable) {
        ListView.FixedViewInfo info = listView.new FixedViewInfo();
        info.view = view;
        info.data = null;
        info.isSelectable = false;
        headers.add(info);
        return this;
    }

    @Override
    public boolean removeHeader(View view) {
        // Notifies the inner adapter only when the view was actually present and removed.
        boolean removed = super.removeHeader(view);
        if (removed) {
            adapter.notifyDataSetChanged();
        }
        return removed;
    }

    /**
     * Removes the header the same way as removeHeader, but sends no data-change notification.
     */
    public final boolean removeHeaderWithoutNotify(View view) {
        return super.removeHeader(view);
    }

    @Override
    public boolean removeFooter(View view) {
        boolean removed = super.removeFooter(view);
        if (removed) {
            adapter.notifyDataSetChanged();
        }
        return removed;
    }

    public final E getBaseAdapter() {
        return adapter;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
