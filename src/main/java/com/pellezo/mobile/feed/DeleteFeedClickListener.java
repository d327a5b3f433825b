/*
 * Confirm handler for the delete prompt on a feed row. It deletes the stored video feed, removes
 * the row from the list's FeedAdapter, sets the activity result to OK, posts an "update_video"
 * event on the EventBus and shows a toast. FeedItemClickListener creates it with the clicked feed,
 * the adapter, the raw list position and the list view.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedAdapter;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.ToastUtil;

final class DeleteFeedClickListener implements DialogInterface.OnClickListener {
    final Feed feed;
    final ListAdapter adapter;
    final int position;
    final ListView listView;
    final FeedItemClickListener owner;

    DeleteFeedClickListener(FeedItemClickListener feedItemClickListener, Feed feed, ListAdapter listAdapter, int position, ListView listView) {
        this.owner = feedItemClickListener;
        this.feed = feed;
        this.adapter = listAdapter;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VideoFeedDao.deleteVideoFeed(this.owner.getActivity(), this.feed.getUserId(), this.feed.getFeedId());
        ListAdapter listAdapter = this.adapter;
        // A list with header views wraps its adapter, so the FeedAdapter has to be unwrapped
        // before the row can be removed.
        if (this.adapter instanceof HeaderViewListAdapter) {
            listAdapter = ((HeaderViewListAdapter) this.adapter).getWrappedAdapter();
        }
        // The list position counts header rows, so they are subtracted: position 3 with one header
        // removes adapter index 2. Any adapter that is not a FeedAdapter is left as it is.
        if (listAdapter instanceof FeedAdapter) {
            ((FeedAdapter) listAdapter).removeFeed(this.position - this.listView.getHeaderViewsCount());
        }
        // The OK result lets whichever screen started this activity for a result see the change.
        this.owner.getActivity().setResult(Activity.RESULT_OK);
        de.greenrobot.event.EventBus.getDefault().post("update_video");
        ToastUtil.showMessage(this.owner.getActivity(), this.owner.getActivity().getString(R.string.delete_ok));
    }
}
