/*
 * Shows a news feed item: title, description, an optional picture and a private marker, all taken
 * from the feed's NewsEntity. inflateLayout keeps the inflater's context, setupViews looks up the
 * child views, and bindFeed fills them, so bindFeed relies on both earlier calls having run on the
 * same holder. Taps on the picture go to the shared callback.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity.FeedImage;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsView extends FeedItemHolder implements View.OnClickListener{
	TextView titleText;
	TextView descText;
	ImageView contentImage;
	Feed currentFeed;
	FeedActionCallback feedListener;
	LinearLayout contentLayout;
	Context newsContext;
	View privateTag;
	
	public NewsView(FeedActionCallback feedListener) {
		super(feedListener);
		this.feedListener = feedListener;
	}
	
	@Override
	public final View inflateLayout(LayoutInflater inflater) {
		// Kept for bindFeed, which needs it for the color lookups and for the image loading
		// listener.
		newsContext =  inflater.getContext();
		return inflater.inflate(R.layout.feed_template_news, null);
	}
	
	@Override
	public final void setupViews(View v) {
		titleText = (TextView)v.findViewById(R.id.item_feed_title);
		descText = (TextView)v.findViewById(R.id.item_feed_desc);
		contentImage = (ImageView)v.findViewById(R.id.item_feed_content_image);
		contentLayout = (LinearLayout)v.findViewById(R.id.layout_feed_content_image);
		privateTag = v.findViewById(R.id.feed_news_private_tag);
	}

	@Override
	public final void bindFeed(Feed feed) {
		this.currentFeed = feed;
		// The cast assumes this holder is bound only to feeds whose entity is a NewsEntity; any
		// other entity type throws ClassCastException here.
		NewsEntity entity = (NewsEntity)feed.getEntity();
		titleText.setText(entity.getNewsTitle());
		// Read items get the grey color and unread ones the other color; the color is set on every
		// bind, so a reused view does not keep the previous item's shade.
		titleText.setTextColor(newsContext.getResources().getColor(
				entity.isRead()?R.color.font_grey_13:R.color.zi));
		descText.setText(entity.getNewsDesc());
		descText.setTextColor(newsContext.getResources().getColor(R.color.font_gray_11));
		FeedImage image = entity.getNewsImage();
		// The picture block is shown only when an image exists and its URL is non-empty; both
		// other cases hide it.
		if (image != null) {
			String url = image.getUrl();
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, contentImage, ImageOptions.fallbackPicOptions,
						FeedImageDisplay.createLoadingListener(newsContext, contentLayout, contentImage, image.getWidth(), image.getHeight()));
				contentImage.setTag(url);
				contentLayout.setVisibility(View.VISIBLE);
				contentImage.setOnClickListener(this);
			} else {
				contentLayout.setVisibility(View.GONE);
			}
		} else {
			contentLayout.setVisibility(View.GONE);
		}
		// The private marker appears only for feeds of type 5.
		privateTag.setVisibility(feed.getType()==5?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Forwards the stored contentImage rather than the clicked view, and does nothing when no
		// callback was given.
		if (v.getId() == R.id.item_feed_content_image
				&& feedListener != null) {
			feedListener.onImageClick(contentImage);
		}
	}
	
}
