package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.model.entity.Feed;

class PlayVideoClickListener implements OnClickListener {
	final ReferUserAdapter adapter;
	final FeedListAdapter holder;
	final Feed video;

	PlayVideoClickListener(
			ReferUserAdapter videosAdapter, FeedListAdapter videoHolder,
			Feed feed) {
		this.adapter = videosAdapter;
		this.holder = videoHolder;
		this.video = feed;
	}

	/**
	 * Plays the video feed bound to this row (a prompt first on a mobile network) through a new handler built from the fragment's
	 * activity and userId.
	 */
	@Override
	public void onClick(View view) {
		BaseFeedActionHandler handler = new BaseFeedActionHandler(
				adapter.fragment.getActivity(), adapter.fragment.userId);
		ImageView icon = holder.thumbView;

		handler.onVideoClick(video);
	}
}
