/*
 * Shows a plain feed item from one inflated template: HTML text, an optional image or video
 * thumbnail, and an optional location. bindViews inflates the template and caches its child views,
 * and bind then fills them from the feed's TextEntity, so bindViews must come first. Clicks on the
 * image and the location go to the FeedActionHandler, while the text size and theme hooks do
 * nothing for this view.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionHandler;
import com.pellezo.mobile.feed.MyTagHandler;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ImageEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.view.ListMovementMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DetailNormalView extends BaseDetailView {

    protected View  templateView;
    protected TextView contentText;
    protected TextView urlText;
    protected TextView locationText;
    protected ImageView contentImage;
    /**
     * Assigned from the parent in bindViews, not in the constructor. It is null until then, and
     * bind passes it to the image loading listener.
     */
    Context context;
    protected ViewGroup imageLayout;
    private LinearLayout templateRoot;
    ImageView playButton;

    public DetailNormalView(Activity context, Feed feed, FeedActionHandler listener) {
        super(context, feed, listener);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
        default:
            super.onClick(v);
            break;
        case R.id.feed_detail_content_image: {
            if (listener != null) {
                // For type 18 feeds, tapping the image opens comments instead of passing the tap
                // to onImageClick.
                if (feed.getType() == 18) {
                    listener.onVideoClick(feed);
                } else
                    listener.onImageClick(v);
            }
            break;
        }
        case R.id.feed_detail_location: {
            if (listener != null) {
                // The feed's entity is cast to TextEntity. This listener is attached only when
                // bind found a non-empty geo.
                TextEntity entity = (TextEntity) feed.getEntity();
                listener.onGeoClick(entity.getGeo());
            }
            break;
        }
        }
    }

   
    @Override
    public final void bindViews(View parent)
    {
        super.bindViews(parent);
        context = parent.getContext();
        // The template is inflated without a parent and handed to addToContent, which places it in
        // the content area.
        templateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_detail_template_normal, null);
        templateRoot = (LinearLayout) templateView.findViewById(R.id.template_root);
        imageLayout = (ViewGroup) templateView.findViewById(R.id.feed_detail_image_layout);
        contentText = (TextView) templateView.findViewById(R.id.feed_detail_content);
        contentImage = (ImageView) templateView.findViewById(R.id.feed_detail_content_image);
        urlText = (TextView) templateView.findViewById(R.id.feed_detail_url);
        locationText = (TextView) templateView.findViewById(R.id.feed_detail_location);
        playButton = (ImageView) templateView.findViewById(R.id.video_play);
        addToContent(templateView);
    }

    @Override
    public final void bind(Feed feed)
    {
        super.bind(feed);
        TextEntity entity = (TextEntity) feed.getEntity();
        contentText.setVisibility(View.VISIBLE);
        // The length filter also runs on setText, so the shown text is cut to 500 characters; for
        // example, 620 characters of converted text show only the first 500.
        contentText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
        // The text is wrapped in a body element before parsing, and any tag that Html does not
        // handle is passed to MyTagHandler.
        Spanned span= Html.fromHtml(String.format("<body>%s</body>", entity.getText())
                , null, MyTagHandler.getInstance());
        contentText.setText(ListMovementMethod.convertSpans(span));
        ListMovementMethod.attachTo(contentText);

        if (entity instanceof ImageEntity) {
            FeedEntity.FeedImage image = ((ImageEntity) entity).getImage();
            // The image layout and image become visible only for a non-null, non-empty image. The
            // same getBestUrl(1) address is both loaded and used as the tag.
            if (image != null && !image.isEmpty()) {
                imageLayout.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.VISIBLE);
                Logger.debug("image.getImageUrl="+image.getImageUrl());
                // The loading listener receives the image's width and height along with the
                // layout, presumably to size the layout from them.
                ImageLoader.getInstance().displayImage(image.getBestUrl(1), contentImage, ImageOptions.defaultPicOptions, FeedImageDisplay.createLoadingListener(context, imageLayout, contentImage, image.getWidth(), image.getHeight()));
                Logger.debug("image.getBestUrl(1)="+image.getBestUrl(1));
                // The tag is the video URL for a VideoEntity and the image URL otherwise, and
                // onImageClick receives this view with that tag.
                contentImage.setTag(entity instanceof VideoEntity ? ((VideoEntity) entity).getVideoUrl() : image.getBestUrl(1));
                contentImage.setOnClickListener(this);
            }
            // The play button depends only on whether the entity is a VideoEntity, even when the
            // image itself is empty.
            playButton.setVisibility(entity instanceof VideoEntity ? View.VISIBLE: View.GONE);
        }

        // The location row is shown and made clickable only for a non-null, non-empty geo, and it
        // displays the geo's address.
        if (entity.getGeo() != null && !entity.getGeo().isEmpty()) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(entity.getGeo().getAddress());
            locationText.setOnClickListener(this);
        }
    }

    @Override
    public final void setTextSize(int textSize) {
    }

    @Override
    public final void setThemeMode(ThemeMode theme) {
    }
}
