/*
 * Adds a loading header, a load-more footer with several display states and a bottom spacer footer
 * around a list adapter. The spacer is added first and is kept last, and the loading footer is
 * inserted before it when needed. When the inner adapter reports a change, AdapterChangeObserver
 * sets needsHeightUpdate. The next getView for the spacer then resizes it from the bottom of the
 * row above, padding a short list toward the list's height with at least 20 pixels.
 */
package com.pellezo.mobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;

public final class LoadMoreListAdapter<E extends BaseAdapter> extends HeaderFooterAdapter<E> {
    private View lastItemView;
    /**
     * True while the header is in the list, so repeated setHeaderVisible(true) calls add it only
     * once.
     */
    private boolean loading = false;
    /**
     * Prevents the loading footer from being inserted twice.
     */
    private volatile boolean loadingFooterAdded = false;
    private final int screenHeight = JwApplication.getInstance().getScreenHeight();
    /**
     * Bottom of the row above the spacer; starting at the screen height marks it as not yet
     * measured.
     */
    private int emptySpaceHeight = screenHeight;
    /**
     * Cleared only once a nonzero bottom for the row above the spacer has been recorded.
     */
    boolean needsHeightUpdate = false;
    private View headerView;
    private View footerView;
    private ProgressBar progressBar;
    private TextView loadingText;
    private View footerSpacer;

    public LoadMoreListAdapter(ListView listView, E adapter) {
        super(listView, adapter);
        headerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.list_loading_header, null);
        footerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.list_loading_footer, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.feed_detail_loading);
        loadingText = (TextView) footerView.findViewById(R.id.feed_detail_loading_text);
        footerSpacer = new View(listView.getContext());
        // 20 pixels tall, which is the minimum spacer height that getView keeps.
        footerSpacer.setLayoutParams(new AbsListView.LayoutParams(-1, 20));
        ListView.FixedViewInfo info = this.listView.new FixedViewInfo();
        info.view = footerSpacer;
        info.data = null;
        info.isSelectable = false;
        footers.add(info);
        // Registering on the inner adapter means every notifyDataSetChanged there triggers a
        // spacer re-measure.
        getBaseAdapter().registerDataSetObserver(new AdapterChangeObserver(this));
    }

    public final void setHeaderVisible(boolean visible) {
        if (visible) {
            if (!loading) {
                loading = true;
                addHeader(headerView, null, false);
            }
        } else {
            removeHeaderWithoutNotify(headerView);
            loading = false;
        }
    }

    /**
     * 0 shows load more, 1 shows a spinner with loading text, 2 removes the loading footer, and 3
     * shows a network error; other values do nothing.
     */
    public final void setFooterState(int state) {
        switch (state) {
            case 0:
                addLoadingFooter();
                progressBar.setVisibility(View.GONE);
                loadingText.setText(R.string.load_more);
                break;
            case 1:
                addLoadingFooter();
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.loading);
                break;
            case 2:
                {
                    // super.removeFooter notifies the inner adapter when the footer was present;
                    // the flag is cleared either way so a later state can add it again.
                    super.removeFooter(footerView);
                    loadingFooterAdded = false;
                    break;
                }
            case 3:
                addLoadingFooter();
                progressBar.setVisibility(View.GONE);
                loadingText.setText(R.string.tip_network_error);
                break;
            default:
                break;
        }
    }

    // Inserts the loading footer just before the spacer footer
    private void addLoadingFooter() {
        if (!loadingFooterAdded) {
            loadingFooterAdded = true;
            View footer = this.footerView;
            ListView.FixedViewInfo info = listView.new FixedViewInfo();
            info.view = footer;
            info.data = null;
            info.isSelectable = false;
            // Index size - 1 places the footer before the spacer, so a list holding only the
            // spacer becomes the footer followed by the spacer. The max keeps the index at 0 for
            // an empty list.
            footers.add(Math.max(0, footers.size() - 1), info);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view == footerSpacer) {
            // Only the spacer row is resized, and only after a data change.
            if (needsHeightUpdate) {
                int listHeight = listView.getHeight();
                // Taken before the update below, so the first pass after construction uses the
                // 20-pixel minimum even when it has just measured the row above.
                int notMeasured = emptySpaceHeight == screenHeight ? 1 : 0;
                // A bottom of 0 means that row is not laid out yet, so the flag stays set and a
                // later call retries.
                if (lastItemView != null && lastItemView.getBottom() != 0 && needsHeightUpdate) {
                    emptySpaceHeight = lastItemView.getBottom();
                    needsHeightUpdate = false;
                }
                int spaceHeight;
                if (notMeasured != 0) {
                    spaceHeight = 20;
                } else {
                    // A 1000-pixel list whose row above the spacer ends at 600 gets a 400-pixel
                    // spacer; once rows fill the list, the difference drops and the 20-pixel
                    // minimum applies.
                    spaceHeight = listHeight - emptySpaceHeight;
                }
                Logger.debug("test", "spaceHeight : " + spaceHeight);
                view.getLayoutParams().height = Math.max(20, spaceHeight);
            }
        } else if (position == getCount() - 2) {
            lastItemView = view;
        }
        return view;
    }

    public final int getDataCount() {
        // Subtracts only the spacer footer; headers and the loading footer still count.
        return Math.max(0, super.getCount() - 1);
    }
}
