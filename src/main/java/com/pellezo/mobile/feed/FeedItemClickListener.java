/*
 * Routes a tap on a feed list row to a screen or dialog chosen by the row's feed type and entity
 * class. It works for either an Activity or a support Fragment, and getActivity and startIntent
 * prefer the fragment when one was given, so results return to the fragment. Industry groups open
 * an industry list and company topics open their news screen. Videos whose duration field is 1 or
 * 2 get a dialog. Every other feed opens the detail screen, which receives the feed and its list
 * position.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.CompanyTopicNewsActivity;
import com.pellezo.mobile.activity.feed.IndustryFeedActivity;
import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.model.entity.CompanyTopicEntity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.IndustryGroupEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class FeedItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Each constructor sets only one of these two fields.
     */
    Activity activity;
    Fragment fragment;

    public FeedItemClickListener(Activity activity) {
        this.activity = activity;
    }

    public FeedItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public final Activity getActivity() {
        // With a fragment, the activity is read on every call, so it is null while the fragment is
        // detached.
        return this.fragment != null ? this.fragment.getActivity() : this.activity;
    }

    /**
     * When neither field is set, the intent is dropped without starting anything.
     */
    private void startIntent(Intent intent, int i) {
        if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, i);
        } else if (this.activity != null) {
            this.activity.startActivityForResult(intent, i);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListView listView = (ListView) adapterView;
        ListAdapter adapter = listView.getAdapter();
        // Positions outside the adapter's range are ignored. The range includes header rows,
        // because ListView returns the header-wrapping adapter when headers exist.
        if (position >= 0 && position < adapter.getCount()) {
            Feed feed = (Feed) adapter.getItem(position);
            if (feed == null) {
                Logger.debug("feed is null at position : " + position);
                return;
            }
            FeedEntity entity = feed.getEntity();
            if (feed.getType() == 999) {
                Intent intent = new Intent(getActivity(), IndustryFeedActivity.class);
                // Type 999 rows are expected to carry an IndustryGroupEntity, and its feed list is
                // attached only when it is non-empty.
                List<Feed> feeds = ((IndustryGroupEntity) feed.getEntity()).getFeeds();
                if (feeds != null && feeds.size() > 0) {
                    intent.putParcelableArrayListExtra("ACTION_KEY_INDUSTRY_HEADLINE", (ArrayList) feeds);
                }
                intent.putExtra("ACTION_KEY_INDUSTRY", 2);
                // A negative request code starts the screen without expecting a result back.
                startIntent(intent, -1);
            } else if (feed.getEntity() instanceof CompanyTopicEntity) {
                CompanyTopicNewsActivity.start(getActivity(), feed);
            } else if ((entity instanceof VideoEntity) && ((VideoEntity) entity).getDuration() == 1) {
                new AlertDialogBuilder(getActivity()).setMessage(getActivity().getString(R.string.video_verifying)).setPositiveButton(getActivity().getString(R.string.confirm), null).create().show();
            } else if ((entity instanceof VideoEntity) && ((VideoEntity) entity).getDuration() == 2) {
                // Confirming hands off to DeleteFeedClickListener with the raw list position,
                // which it corrects for header rows.
                new AlertDialogBuilder(getActivity()).setMessage(getActivity().getString(R.string.delete_verify)).setPositiveButton(getActivity().getString(R.string.btn_delete), new DeleteFeedClickListener(this, feed, adapter, position, listView)).setNegativeButton(getActivity().getString(R.string.btn_cancel), null).create().show();
            } else {
                Intent detailIntent = new Intent(getActivity(), NewFeedDetailActivity.class);
                detailIntent.putExtra("feed", (Parcelable) feed);
                detailIntent.putExtra("mIndexFeed", position);
                // 4097 is the request code the host sees in onActivityResult when the detail
                // screen returns.
                startIntent(detailIntent, 4097);
            }
        }
    }
}
