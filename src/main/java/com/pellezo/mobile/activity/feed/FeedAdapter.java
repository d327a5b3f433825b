/*
 * Backs a feed list. It owns the list of Feed items, maps each feed's type to one of five row
 * kinds, and builds a row holder per kind that shares the adapter's FeedActionCallback.
 * replaceFeeds, appendFeeds and removeFeed change the list and trigger a redraw. createView and
 * bindView split row creation from binding, with the holder kept in the view tag between them.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.view.BaseListAdapter;
import com.pellezo.mobile.view.ListItemHolder;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdapter extends BaseListAdapter {
    /**
     * Owned by the adapter: callers' lists are copied in with addAll, so later changes to those
     * lists do not reach the adapter.
     */
    private List<Feed> feeds = new ArrayList<Feed>();
    FeedActionCallback callback;
    boolean userInfoEnabled = true;
    Context context;

    public FeedAdapter(Context context, FeedActionCallback callback,
            boolean userInfoEnabled) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.userInfoEnabled = userInfoEnabled;
    }

    public final void replaceFeeds(List<Feed> feeds) {
        // Clears first, so null or empty input leaves an empty list and still redraws.
        this.feeds.clear();
        if (feeds != null && !feeds.isEmpty()) {
            this.feeds.addAll(feeds);
        }
        notifyDataSetChanged();
    }

    public final void appendFeeds(List<Feed> more) {
        // Null or empty input is ignored without a redraw.
        if (more != null && !more.isEmpty()) {
            feeds.addAll(more);
            notifyDataSetChanged();
        }
    }

    public final void removeFeed(int pos) {
        // Out-of-range positions are ignored rather than throwing.
        if (pos >= 0 && pos < feeds.size()) {
            feeds.remove(pos);
            notifyDataSetChanged();
        }
    }

    @Override
    public final ListItemHolder createItemHolder(int viewType) {
        FeedViewBase view = null;
        // An unknown viewType leaves view null, and null is returned; getItemViewType only yields
        // the five FeedViewType values, and each one is matched here.
        if (viewType == FeedViewType.NORMAL.viewType) {
            view = new NormalView(callback);
        } else if (viewType == FeedViewType.FORWARD.viewType) {
            view = new ForwardView(callback);
        } else if (viewType == FeedViewType.HEADLINE_GROUP.viewType) {
            view = new HeadLineView(callback);
        } else if (viewType == FeedViewType.NEWS.viewType) {
            view = new NewsView(callback);
        } else if (viewType == FeedViewType.FRIEND_RECOMMEND.viewType) {
            view = new RecommendView(callback);
        }
        // Only FeedItemHolder holders get the flag; instanceof is also false for null.
        if (view instanceof FeedItemHolder) {
            ((FeedItemHolder) view).userInfoEnabled = userInfoEnabled;
        }

        return view;
    }

    /** Makes the row view for the feed at position, its holder kept in the view's tag. */
    public final View createView(int position) {
        ListItemHolder holder = createItemHolder(getItemViewType(position));
        View view = holder.createView(inflater);
        view.setTag(R.id.list_item_holder, holder);
        return view;
    }

    /** Binds the feed at position to a row made by createView. */
    public final void bindView(View view, int position) {
        ((ListItemHolder) view.getTag(R.id.list_item_holder)).bind(getItem(position));
    }

    @Override
    public final int getCount() {
        return feeds.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFeed(position);
    }

    public final Feed getFeed(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return feeds.get(position);

    }

    @Override
    public final int getItemViewType(int position) {
        int type = getFeed(position).getType();
        // For example, a feed of type 14 gives FeedViewType.NEWS, view type 1.
        return FeedImageDisplay.viewTypeOf(type);
    }

    @Override
    public final int getViewTypeCount() {
        // There are five kinds with view types 0 to 4, so every value from getItemViewType is
        // below this count, as ListView requires.
        return FeedViewType.values().length;
    }
}
