/*
 * Renders an ordinary feed item: HTML-formatted text with links, an optional picture or video
 * cover, and an optional location line. bindFeed chooses what to show from the runtime type of the
 * feed entity: image and video entities fill the picture area, text entities fill the text and the
 * location. onClick sends location taps and picture taps to the shared callback, choosing between
 * a video action and an image action by the type of the feed kept from the last bind.
 */
package com.pellezo.mobile.activity.feed;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.feed.MyTagHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedEntity.FeedGeo;
import com.pellezo.mobile.model.entity.FeedEntity.FeedImage;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.view.ListMovementMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NormalView extends FeedItemHolder implements View.OnClickListener {
	TextView contentText;
	ImageView contentImage;
	// 视频状态：1：审核中；2:未通过
	ImageView videoStatusImage;
	RelativeLayout imageLayout;
	Feed currentFeed;
	FeedActionCallback feedListener;
	ImageView videoPlayButton;
	TextView locationText;

	public NormalView(FeedActionCallback feedListener) {
		super(feedListener);
		this.feedListener = feedListener;
	}

	@Override
	public final View inflateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.feed_template_normal, null);
	}

	@Override
	public final void setupViews(View v) {
		contentText = (TextView) v.findViewById(R.id.item_feed_content);
		imageLayout = (RelativeLayout) v
				.findViewById(R.id.item_feed_content_image_layout);
		contentImage = (ImageView) v.findViewById(R.id.item_feed_content_image);
		videoStatusImage = (ImageView) v.findViewById(R.id.iv_video_status);
		videoPlayButton = (ImageView) v.findViewById(R.id.btn_video_play);
		locationText = (TextView) v.findViewById(R.id.feed_location_text);
	}

	@Override
	public final void bindFeed(Feed feed) {
		this.currentFeed = feed;
		FeedEntity entity = feed.getEntity();
		// A picture is shown only for image entities whose first URL is non-empty; every other
		// case hides both the picture area and the image.
		if (entity instanceof ImageEntity) {
			ImageEntity imageEntity = (ImageEntity) entity;
			FeedEntity.FeedImage image = imageEntity.getImage();
			if (image != null && !TextUtils.isEmpty(image.getUrl(0))) {

				if (entity instanceof VideoEntity) {
					// The duration value serves as the review status here: 1 shows the first
					// status badge and 2 the second, both making the cover unclickable, while 0
					// loads the normal picture and wires up the click handler.
					int video_status = ((VideoEntity)entity).getDuration();
					if(video_status!=0) {
						// A non-zero status loads the cover with the video placeholder options
						// instead of the default picture options.
						ImageLoader.getInstance().displayImage(image.getUrl(0),
								contentImage, ImageOptions.videoPlaceholderOptions,
								FeedImageDisplay.createLoadingListener(this.context, imageLayout, contentImage,
										image.getWidth(), image.getHeight()));
						videoStatusImage.setVisibility(View.VISIBLE);
						if(video_status == 1) {
							videoStatusImage.setImageResource(R.drawable.shenhezhong_big);
							contentImage.setClickable(false);
						} else if(video_status == 2) {
							videoStatusImage.setImageResource(R.drawable.weitongguo_big);
							contentImage.setClickable(false);
						} 
					}else {
						videoStatusImage.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(image.getUrl(0),
								contentImage, ImageOptions.defaultPicOptions,
								FeedImageDisplay.createLoadingListener(this.context, imageLayout, contentImage,
										image.getWidth(), image.getHeight()));
						contentImage.setClickable(true);
						contentImage.setOnClickListener(this);
					}
				}else {
					videoStatusImage.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(image.getUrl(0),
							contentImage, ImageOptions.defaultPicOptions,
							FeedImageDisplay.createLoadingListener(this.context, imageLayout, contentImage,
									image.getWidth(), image.getHeight()));
					contentImage.setClickable(true);
					contentImage.setOnClickListener(this);
				}
				
				// The first URL is stored as the view's tag on every path that shows a picture.
				contentImage.setTag(image.getUrl(0));
				contentImage.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.VISIBLE);
				// The play button marks any video entity, whatever its review status.
				if (entity instanceof VideoEntity) {
					videoPlayButton.setVisibility(View.VISIBLE);
				} else {
					videoPlayButton.setVisibility(View.GONE);
				}
			} else {
				imageLayout.setVisibility(View.GONE);
				contentImage.setVisibility(View.GONE);
			}
		} else {
			imageLayout.setVisibility(View.GONE);
			contentImage.setVisibility(View.GONE);
		}
		if (entity instanceof TextEntity) {
			// The text is wrapped in a body element before HTML parsing, with MyTagHandler
			// receiving the tags the standard parser does not handle; the result then passes
			// through ListMovementMethod for its links.
			Spanned spanned = Html.fromHtml(
					String.format("<body>%s</body>",
							((TextEntity) entity).getText()), null,
					MyTagHandler.getInstance());

			contentText.setText(ListMovementMethod.processLinks(spanned));
			ListMovementMethod.applyTo(contentText);
			FeedEntity.FeedGeo geo = ((TextEntity) entity).getGeo();
			// The location line needs a non-empty address; the FeedGeo is kept as the view's tag
			// so onClick can pass it back to the callback.
			if (geo != null && !TextUtils.isEmpty(geo.getAddress())) {
				locationText.setText(geo.getAddress());
				locationText.setTag(geo);
				locationText.setVisibility(View.VISIBLE);
				locationText.setOnClickListener(this);
			} else {
				locationText.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (feedListener != null) {
			if (v.getId() == R.id.feed_location_text) {
				feedListener.onGeoClick((FeedEntity.FeedGeo) v.getTag());
			} else if (v.getId() == R.id.item_feed_content_image) {
				// Feeds of type 18 go to the video action with the whole feed; every other type is
				// treated as an image tap and passes the clicked view.
				if (currentFeed.getType() == 18) {
					feedListener.onVideoClick(currentFeed);
				} else {
					feedListener.onImageClick(v);
				}
			}
		}
	}
}
