/*
 * Lists a profile's video feeds from the fragment's feedItems, one thumbnail per row. For each
 * feed it unwraps a forward to its original entity, reads the video status and first cover URL,
 * and then decides how the thumbnail loads and what a tap does. Status 0 loads the cover through
 * the image loader and plays on tap. Status 1 and status 2 each show their own badge, and status 2
 * offers deletion by position.
 */
package com.pellezo.mobile.activity.profile;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直接点击图片才能识别点击事件
 */
final class ReferUserAdapter extends BaseAdapter {
	
	final BaseProfileFragment fragment;

	ReferUserAdapter(BaseProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty. getView reads feedItems directly, so it relies on the list
		// being non-null whenever the count is positive.
		return fragment.feedItems != null ? fragment.feedItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return fragment.feedItems != null ? fragment.feedItems
				.get(position) : 0;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Feed feed = fragment.feedItems.get(position);
		FeedEntity feedEntity = feed.getEntity();
		// A forward is replaced by its original feed's entity. If the original is missing, the
		// forward entity itself is what the type checks below test.
		if (feedEntity instanceof ForwardEntity) {
			Feed originFeed = ((ForwardEntity) feedEntity).getOriginalFeed();
			if (originFeed != null) {
				feedEntity = originFeed.getEntity();
			}
		}
		int status = 0;
		if (feedEntity instanceof VideoEntity) {
			status = ((VideoEntity) feedEntity).getStatus();
		}
		String coverUrl = null;
		if (feedEntity instanceof VideoEntity) {
			// Only the first cover URL is used.
			coverUrl = ((VideoEntity) feedEntity).getCovers().getUrl(0);
		}

		FeedListAdapter holder = null;
		if (convertView == null) {
			holder = new FeedListAdapter();
			convertView = View
					.inflate(fragment.appContext, R.layout.profile_video_item, null);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.iv_video_item);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.tv_video_status);
			convertView.setTag(holder);
		} else {
			holder = (FeedListAdapter) convertView.getTag();
		}

		if (!TextUtils.isEmpty(coverUrl)) {
			// A nonzero status parses the cover URL as a Uri and loads a thumbnail through the
			// app's content resolver, falling back to the placeholder drawable. This path sets no
			// play listener.
			if (status != 0) {
				Bitmap bitmap = ImageFileUtil.loadThumbnail(
						JwApplication.getInstance().getContentResolver(),
						Uri.parse(coverUrl));
				if (bitmap != null) {
					holder.thumbView.setImageBitmap(bitmap);
				} else {
					holder.thumbView
							.setImageResource(R.drawable.video_place_holder);
				}
			}
			// Status 0 is the only case that goes through the shared ImageLoader and plays the
			// video on tap.
			if (status == 0) {
				ImageLoader.getInstance().displayImage(coverUrl, holder.thumbView,
						ImageOptions.videoPlaceholderOptions);
				holder.thumbView
						.setOnClickListener(new PlayVideoClickListener(
								this, holder, feed));
			}
		} else {
			// With no cover, only the placeholder is set. With status 0 the thumbnail keeps
			// whatever click listener the recycled row last had.
			holder.thumbView.setImageResource(R.drawable.video_place_holder);
		}

		// A status other than 0, 1 or 2 leaves the badge visibility and image as the recycled row
		// had them.
		if (status == 0) {
			holder.statusView.setVisibility(View.GONE);
		} else if (status == 1) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setImageResource(R.drawable.shenhezhong1);
			holder.thumbView
					.setOnClickListener(new VideoVerifyingClickListener(this));
		} else if (status == 2) {
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setImageResource(R.drawable.weitongguo1);
			holder.thumbView
					.setOnClickListener(new DeleteVideoClickListener(
							this, position, feed));
		}
		return convertView;
	}

	/**
	 * Null observers are ignored instead of being passed on, since the framework's observable
	 * rejects a null observer with an exception.
	 */
	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
