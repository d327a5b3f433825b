/*
 * Holds one tab of a feed detail list: its id and type, the items loaded so far, and flags for top
 * and bottom loads in progress. loadTab sets the flag for its direction and calls the subclass's
 * requestPage. A second load in the same direction is ignored until resetTopLoading or
 * resetBottomLoading clears that flag. setItems replaces the item list and appendItems extends it.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.activity.feed.FeedPresenter;
import com.pellezo.mobile.model.entity.Feed;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedTab<T> {
    private boolean bottomLoading = false;
    private List<T> items;
    /**
     * This flag is only stored and returned here; callers decide when to set it.
     */
    private boolean reloadRequested = false;
    private final int tabId;
    private final int tabType;
    private boolean topLoading = false;

    public FeedTab(int tabId, int tabType) {
        this.tabId = tabId;
        this.tabType = tabType;
    }

    public final int getTabId() {
        return this.tabId;
    }

    public final int getTabType() {
        return this.tabType;
    }

    public final boolean getTopLoading() {
        return this.topLoading;
    }

    public final void resetTopLoading(boolean loading) {
        this.topLoading = false;
    }

    public final void resetBottomLoading(boolean loading) {
        this.bottomLoading = false;
    }

    public final boolean getBottomLoading() {
        return this.bottomLoading;
    }

    public final boolean getReloadRequested() {
        return this.reloadRequested;
    }

    public final void setReloadRequested(boolean reloadRequested) {
        this.reloadRequested = reloadRequested;
    }

    public final boolean hasItems() {
        // True once setItems has run, even when it was given null and the list is empty.
        return this.items != null;
    }

    public final void setItems(List<T> list) {
        // A fresh copy is made, so later changes to the caller's list do not reach the tab.
        this.items = new ArrayList();
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public final void appendItems(List<T> list) {
        // setItems must have run first, because the list is null until then.
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public final List<T> getItems() {
        return this.items;
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Example: with 40 items and no bottom load running, a bottom load sets bottomLoading and asks
     * for the page at offset 40. Another bottom load before the reset is ignored.
     */
    public final void loadTab(FeedPresenter feedPresenter, String userId, String feedId, boolean topLoad) {
        if (topLoad) {
            if (!this.topLoading) {
                this.topLoading = true;
                requestPage(feedPresenter, userId, feedId, topLoad);
            }
        } else if (!this.bottomLoading) {
            this.bottomLoading = true;
            requestPage(feedPresenter, userId, feedId, topLoad);
        }
    }

    protected abstract void requestPage(FeedPresenter feedPresenter, String userId, String feedId, boolean topLoad);

    public abstract boolean updateFeedCount(String userId, Feed feed, int count);
}
