/*
 * Renders the body of a feed detail page for shared links and forwarded feeds, below the parts
 * bound by BaseDetailView. bindViews inflates the forward template, adds it to the content and
 * must run before bind. bind fills the comment text and a card for the shared link or the
 * forwarded original, using bindLink, bindText and bindImage according to the entity type. Clicks
 * on the card, its image and its location go to the FeedActionHandler, and theme and text size
 * changes are ignored.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionHandler;
import com.pellezo.mobile.feed.MyTagHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.FeedEntity.FeedGeo;
import com.pellezo.mobile.model.entity.FeedEntity.FeedImage;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.ListMovementMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DetailForwardView extends BaseDetailView {

	protected TextView contentText;
	private LinearLayout forwardLayout;
	private RelativeLayout imageLayout;
	private TextView newsTitleText;
	private TextView wordText;
	private TextView locationText;
	private ImageView forwardImage, videoPlayIcon;
	private Context context;
	private View contentView;

	public DetailForwardView(Activity context, Feed feed,
			FeedActionHandler listener) {
		super(context, feed, listener);
	}

	@Override
	public final void bindViews(View view) {
		super.bindViews(view);
		// The context is kept for the text color in bindText and the image loading listener in
		// bindImage.
		context = view.getContext();
		contentView = LayoutInflater.from(context).inflate(
				R.layout.feed_detail_template_forward, null);
		contentText = (TextView) contentView.findViewById(R.id.feed_detail_content);
		forwardLayout = (LinearLayout) contentView.findViewById(R.id.feed_detail_fw);
		imageLayout = (RelativeLayout) contentView
				.findViewById(R.id.feed_detail_layout_image);
		newsTitleText = (TextView) contentView.findViewById(R.id.feed_detail_fw_news_title);
		wordText = (TextView) contentView.findViewById(R.id.feed_detail_fw_word);
		forwardImage = (ImageView) contentView.findViewById(R.id.feed_detail_fw_image);
		locationText = (TextView) contentView.findViewById(R.id.feed_detail_fw_location);
		videoPlayIcon = (ImageView) contentView.findViewById(R.id.fw_video_play);
		addToContent(contentView);
	}

	@Override
	public final void bind(Feed feed) {
		super.bind(feed);
		// Both are made visible again on every bind, because a link without a title hides the
		// card.
		forwardLayout.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.VISIBLE);

		FeedEntity entity = this.feed.getEntity();

		forwardLayout.setOnClickListener(this);

		if (entity instanceof LinkEntity) {
			LinkEntity lEntity = (LinkEntity) entity;
			// A link without a title gets no card; its share text and URL go into the comment text
			// instead.
			if (TextUtils.isEmpty(lEntity.getTitle())) {

				contentText.setText(lEntity.getShareText() + " " + lEntity.getUrl());
				forwardLayout.setVisibility(View.GONE);
			} else {
				contentText.setText(lEntity.getShareText());
				// Installs a 500-character LengthFilter on the comment text.
				InputFilter fs[] = { new InputFilter.LengthFilter(500) };
				contentText.setFilters(fs);
				bindLink(((LinkEntity) entity));
			}
			ListMovementMethod.applyTo(contentText);
		} else if (entity instanceof ForwardEntity) {
			ForwardEntity forwardEntity = ((ForwardEntity) entity);
			String content = forwardEntity.getForwardText();

			contentText.setText(entity.formatContent(content));
			ListMovementMethod.applyTo(contentText);
			InputFilter fs[] = { new InputFilter.LengthFilter(500) };
			contentText.setFilters(fs);

			Feed originFeed = forwardEntity.getOriginalFeed();
			// A missing original, or one with an empty feed id, is shown as deleted.
			if ((originFeed != null) && (!TextUtils.isEmpty(originFeed.getFeedId()))) {
				FeedEntity originalEntity = originFeed.getEntity();

				if (originalEntity instanceof LinkEntity) {
					LinkEntity lEntity = (LinkEntity) originalEntity;
					if (TextUtils.isEmpty(lEntity.getTitle())) {
						newsTitleText.setVisibility(View.GONE);
						wordText.setText(lEntity.getUrl());
						wordText.setVisibility(View.VISIBLE);
						ListMovementMethod.applyTo(wordText);
					} else {
						bindLink(((LinkEntity) originalEntity));
					}
				} else if (originalEntity instanceof ImageEntity) {
					bindText((ImageEntity) originalEntity);

					FeedEntity.FeedImage image = ((ImageEntity) originalEntity)
							.getImage();
					bindImage(image, 1);
				} else if (originalEntity instanceof TextEntity) {
					bindText(((TextEntity) originalEntity));
				} else if (originalEntity instanceof NewsEntity) {
					NewsEntity nEntity = (NewsEntity) originalEntity;
					newsTitleText.setText(nEntity.getNewsTitle());
					newsTitleText.setVisibility(TextUtils.isEmpty(nEntity.getNewsTitle()) ? View.GONE
							: View.VISIBLE);
					wordText.setText(nEntity.getNewsDesc());
					wordText.setVisibility(TextUtils.isEmpty(nEntity.getNewsDesc()) ? View.GONE
							: View.VISIBLE);
					// News images use size mode 1, like plain images, while link covers use mode
					// 2.
					bindImage(nEntity.getNewsImage(), 1);
				}
			} else {
				wordText.setText(R.string.feed_already_deleted);
				wordText.setVisibility(View.VISIBLE);
			}

		}
	}

	private void bindLink(LinkEntity entity) {
		newsTitleText.setText(entity.getTitle());
		newsTitleText.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE
				: View.VISIBLE);
		wordText.setText(entity.getSummary());
		wordText.setVisibility(TextUtils.isEmpty(entity.getSummary()) ? View.GONE
				: View.VISIBLE);
		FeedEntity.FeedImage image = entity.getCover();
		bindImage(image, 2);
	}

	private void bindText(TextEntity textEntity) {
		newsTitleText.setVisibility(View.GONE);

		String realName = StringUtil.toDisplayText(textEntity.getUserName());
		String userId = textEntity.getUserId();
		// The user id goes into a custom tag that MyTagHandler handles. Id 42, name Ann and text
		// hi give <body><us_42>Ann</us_42> : hi</body>.
		Spanned userSpan = Html.fromHtml(String.format(
				"<body><us_%s>%s</us_%s> : %s</body>", userId, realName,
				userId, textEntity.getText()), null, MyTagHandler.getInstance());
		wordText.setTextColor(context.getResources().getColor(R.color.font_black_3));
		wordText.setText(ListMovementMethod.toClickable(userSpan));
		ListMovementMethod.applyTo(wordText);
		wordText.setVisibility(View.VISIBLE);
		FeedEntity.FeedGeo geo = textEntity.getGeo();

		// The location row appears only for a non-empty geo, and its click is handled in onClick.
		if ((geo != null) && (!geo.isEmpty())) {
			this.locationText.setVisibility(View.VISIBLE);
			this.locationText.setText(geo.getName());
			this.locationText.setOnClickListener(this);
		} else {
			this.locationText.setVisibility(View.GONE);

		}
	}

	private void bindImage(FeedEntity.FeedImage image, int Mode) {
		if ((image != null) && (!image.isEmpty())) {
			forwardImage.setVisibility(View.VISIBLE);
			// The tag holds the URL for the requested size mode; the loading listener gets the
			// image's width and height along with the layout.
			forwardImage.setTag(image.getUrl(Mode));
			ImageLoader.getInstance().displayImage(
					image.getUrl(Mode),
					forwardImage,
					ImageOptions.defaultPicOptions,
					FeedImageDisplay.createLoadingListener(context, imageLayout, forwardImage,
							image.getWidth(), image.getHeight()));
			// feeds of type 19 show the play icon
			if (this.feed.getType() == 19) {
				videoPlayIcon.setVisibility(View.VISIBLE);
			} else {
				videoPlayIcon.setVisibility(View.GONE);
			}
			forwardImage.setOnClickListener(this);
		} else {
			forwardImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feed_detail_fw) {
			if (this.listener != null)
				this.listener.openLinkOrForward(this.feed);
		} else if (v.getId() == R.id.feed_detail_fw_image) {
			if (this.listener != null) {
				// Type 19 feeds open as video, matching the play icon shown in bindImage.
				if (this.feed.getType() == 19) {
					this.listener.onVideoClick(this.feed);
				} else
					this.listener.onImageClick(v);

			}
		} else if (v.getId() == R.id.feed_detail_fw_location) {
			if (this.listener != null) {
				// The location listener is set only by bindText, which runs for text and image
				// originals, so the original's entity is a TextEntity here.
				TextEntity textEntity = (TextEntity) ((ForwardEntity) this.feed
						.getEntity()).getOriginalFeed().getEntity();
				this.listener.onGeoClick(textEntity.getGeo());
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public final void setThemeMode(ThemeMode mode) {

	}

	@Override
	public final void setTextSize(int textSize) {

	}
}
