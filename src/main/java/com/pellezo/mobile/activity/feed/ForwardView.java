/*
 * Feed list template that shows an optional text line for the feed plus a nested block with
 * linked, topic or forwarded content. bindFeed branches on the runtime class of the entity and
 * fills the shared title, description, image and location views through the bind helpers. Each
 * helper sets both the text and the visibility of a view, so nothing from an earlier feed stays on
 * screen when the views are bound again. Taps on the image and the location come back to onClick,
 * which passes them to the FeedActionCallback.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.graphics.Color;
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
import com.pellezo.mobile.model.entity.CompanyTopicEntity;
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
import com.pellezo.mobile.view.TextDrawableUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 转发模板view
 *
 */
public class ForwardView extends FeedItemHolder implements View.OnClickListener {
	
	/**
	 * The same callback is also passed to the superclass; onClick does nothing while it is null.
	 */
	FeedActionCallback listener;
    TextView contentView, titleView, descView, locationView, topicNameView;
    RelativeLayout imageLayout;
    ImageView videoPlayView;
    ImageView imageView;

    /**
     * Captured in inflateLayout and used for resources and image loading, so bindFeed must not run
     * before inflateLayout.
     */
    Context context;
    View forwardLayout, topicLayout;

    public ForwardView(FeedActionCallback listener) {
    	super(listener);
    	this.listener = listener;
    }

    
    @Override
    public final View inflateLayout(LayoutInflater inflater) {
        context = inflater.getContext();
        // With a null parent, the layout params of the root view are not applied at inflation.
        return inflater.inflate(R.layout.feed_template_forward, null);
    }

    @Override
    public final void setupViews(View view) {
    	contentView = (TextView) view.findViewById(R.id.item_feed_fw_content);
        forwardLayout = view.findViewById(R.id.item_feed_fw);
        titleView = (TextView) view.findViewById(R.id.item_feed_title);
        descView = (TextView) view.findViewById(R.id.item_feed_fw_desc);
        imageLayout = (RelativeLayout) view.findViewById(R.id.layout_feed_fw_image);
        imageView = (ImageView) view.findViewById(R.id.item_feed_fw_image);
        videoPlayView = (ImageView) view.findViewById(R.id.fw_video_play);
        locationView = (TextView) view.findViewById(R.id.feed_location_text);
        topicLayout = view.findViewById(R.id.company_topic_layout);
        // The topic name is looked up inside topicLayout, so that layout must contain it.
        topicNameView = (TextView)(topicLayout.findViewById(R.id.topic_name));
    }    
    

    @Override
    public final void bindFeed(Feed feed) {
    	FeedEntity feedEntity = feed.getEntity();
    	// Set back to visible on every bind, because the titleless-link branch hides it.
    	forwardLayout.setVisibility(View.VISIBLE);
    	if(feedEntity instanceof LinkEntity){
    		LinkEntity link = (LinkEntity)feedEntity;
    		// A link without a title has no nested block: text and url share the content line, so
    		// text "Look" gives "Look " followed by the url.
    		if(TextUtils.isEmpty(link.getTitle())){
    			contentView.setText(link.getText() + " " + link.getUrl());
    			contentView.setVisibility(View.VISIBLE);
    			topicLayout.setVisibility(View.GONE);
    			forwardLayout.setVisibility(View.GONE);
    			ListMovementMethod.attach(contentView);
    		}else{
    			// A titled link shows only its text on the content line; title, summary and cover
    			// go to the nested block.
    			contentView.setText(link.getText());
    			contentView.setVisibility(View.VISIBLE);
    			topicLayout.setVisibility(View.GONE);
    			bindLinkEntity((LinkEntity) feedEntity);
    		}
    		
    	}else if(feedEntity instanceof CompanyTopicEntity){
    		// bindNewsEntity accepts the topic, so CompanyTopicEntity is a NewsEntity. The topic
    		// line shows the summary with the view count appended.
    		contentView.setVisibility(View.GONE);
    		topicLayout.setVisibility(View.VISIBLE);
    		CompanyTopicEntity topic = (CompanyTopicEntity) feedEntity;
    		topicNameView.setText(topic.getTopicSummary());
    		TextDrawableUtil.appendDrawableText(topicNameView, String.valueOf(topic.getTopicViews()), context.getResources().getDrawable(R.drawable.num), Color.WHITE, 3, 2);
    		bindNewsEntity(topic);
    	}else if(feedEntity instanceof ForwardEntity){
    		topicLayout.setVisibility(View.GONE);
    		ForwardEntity forward = (ForwardEntity) feedEntity;
    		// The content line is hidden only when the forward text is empty and the extra
    		// contents are null or empty; otherwise buildContent assembles it.
    		if(TextUtils.isEmpty(forward.getForwardText()) && (forward.getExtraContents() == null || forward.getExtraContents().size() <= 0)){
    			contentView.setVisibility(View.GONE);
    		}else{
    			contentView.setVisibility(View.VISIBLE);
    			CharSequence content = forward.buildContent(forward.getForwardText());
    			contentView.setText(content);
    			ListMovementMethod.attach(contentView);
    		}
    		Feed originalFeed = forward.getOriginalFeed();
    		// The original counts as deleted when it is null or has an empty feed id. Only a gray
    		// placeholder description stays visible.
    		if(originalFeed == null || TextUtils.isEmpty(originalFeed.getFeedId())){
	    		titleView.setVisibility(View.GONE);
	    		descView.setText(R.string.feed_already_deleted);
	    		descView.setTextColor(context.getResources().getColor(R.color.font_gray_11));
	    		descView.setVisibility(View.VISIBLE);
	    		imageLayout.setVisibility(View.GONE);
	    		locationView.setVisibility(View.GONE);
    		}else{
    			FeedEntity originalFeedEntity = originalFeed.getEntity();
    			// Caps the description at two lines for news and link originals; bindTextEntity
    			// runs afterwards and lifts the cap, so this order matters.
    			descView.setMaxLines(2);
    			if(originalFeedEntity instanceof NewsEntity){
        			bindNewsEntity((NewsEntity) originalFeedEntity);
        		}else if(originalFeedEntity instanceof LinkEntity){
        			LinkEntity link = (LinkEntity)originalFeedEntity;
        			// An original link without a title shows only its url as the description;
        			// image and location are hidden.
        			if(TextUtils.isEmpty(link.getTitle())){
        				titleView.setVisibility(View.GONE);
        				descView.setText(link.getUrl());
        				descView.setVisibility(View.VISIBLE);
        				imageLayout.setVisibility(View.GONE);
        				locationView.setVisibility(View.GONE);
        				ListMovementMethod.attach(descView);
        			}else{
        				bindLinkEntity((LinkEntity) originalFeedEntity);
        			}
        		}else if(originalFeedEntity instanceof ImageEntity){
        			// bindTextEntity hides the image layout first, and bindImage then shows it
        			// again if the image is valid. Swapping the calls would always hide the image.
        			bindTextEntity((TextEntity) originalFeedEntity);
        			bindImage(((ImageEntity) originalFeedEntity).getImage(), 0);
        		}else if(originalFeedEntity instanceof TextEntity){
        			bindTextEntity((TextEntity) originalFeedEntity);
        		}
    		}
    	}
    }
    
    /**
     * Title and summary are each hidden when empty. Location is hidden, and the cover loads with
     * image type 2.
     */
    private void bindLinkEntity(LinkEntity link){
        titleView.setText(link.getTitle());
        descView.setText(link.getSummary());
        descView.setTextColor(context.getResources().getColor(R.color.font_gray_11));
        titleView.setVisibility(TextUtils.isEmpty(link.getTitle()) ? View.GONE : View.VISIBLE);
        descView.setVisibility(TextUtils.isEmpty(link.getSummary()) ? View.GONE : View.VISIBLE);
        locationView.setVisibility(View.GONE);
        bindImage(link.getCover(), 2);
    }

    /**
     * Title and description are shown even when empty, unlike the link case; the image loads with
     * type 1.
     */
    private void bindNewsEntity(NewsEntity news) {
        titleView.setText(news.getNewsTitle());
        descView.setText(news.getNewsDesc());
        descView.setTextColor(context.getResources().getColor(R.color.font_gray_11));
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        bindImage(news.getNewsImage(), 1);
        locationView.setVisibility(View.GONE);
    }
    
    private void bindTextEntity(TextEntity text)
    {
    	titleView.setVisibility(View.GONE);
		String userName = StringUtil.toDisplayText(text.getUserName());
		// Wraps the name in a tag named after the user id: id "u1", name "Ann", text "hi" gives
		// "<body><us_u1>Ann</us_u1> : hi</body>". MyTagHandler receives that tag.
		Spanned content = Html.fromHtml(String.format("<body><us_%s>%s</us_%s> : %s</body>"
				, text.getUserId(), userName, text.getUserId(), text.getText()), null, MyTagHandler.getInstance());
        descView.setTextColor(context.getResources().getColor(R.color.font_black_3));
		descView.setText(ListMovementMethod.wrapLinks(content));
		ListMovementMethod.attach(descView);
		descView.setVisibility(View.VISIBLE);
		// No line limit for text originals, overriding the two-line cap set in bindFeed.
		descView.setMaxLines(Integer.MAX_VALUE);
		imageLayout.setVisibility(View.GONE);
		FeedGeo geo = text.getGeo();
		// The location is shown only when the address is not empty. The geo goes into the tag
		// because onClick casts the tag back to FeedGeo.
		if(geo != null && !TextUtils.isEmpty(geo.getAddress())){
			locationView.setText(geo.getAddress());
			locationView.setVisibility(View.VISIBLE);
			locationView.setTag(geo);
			locationView.setOnClickListener(this);
		}else{
			locationView.setVisibility(View.GONE);
		}
    }
    
    private void bindImage(FeedImage image, int imageType){
    	// A null or invalid image hides the whole layout; otherwise the url for the requested
    	// image type is loaded.
    	if(image == null || image.isInvalid()){
			imageLayout.setVisibility(View.GONE);
    	}else{
    		ImageLoader.getInstance().displayImage(image.getUrl(imageType), imageView, ImageOptions.defaultPicOptions, 
    													FeedImageDisplay.createLoadingListener(context, imageLayout, imageView, image.getWidth(), image.getHeight()));
			imageLayout.setVisibility(View.VISIBLE);
			// Stores the url on the layout, which is the view passed to onImageClick.
			imageLayout.setTag(image.getUrl(imageType));
			imageLayout.setOnClickListener(this);
			// Checks the type of the inherited feed field, not of the entity being drawn, so a
			// type 19 feed shows the play overlay.
			videoPlayView.setVisibility(feed.getType() == 19 ? View.VISIBLE : View.GONE);
    	}
    }

	@Override
	public void onClick(View view) {
		if(listener == null){
			return;
		}
		if(view.getId() == R.id.layout_feed_fw_image)
		{
			// Image taps on type 19 go to onVideoClick. Other types go to onImageClick with
			// the clicked view.
			if(feed.getType() == 19){
				listener.onVideoClick(feed);
			}else{
				listener.onImageClick(view);
			}
		}else if(view.getId() == R.id.feed_location_text){
			// The tag here is the FeedGeo set in bindTextEntity.
			listener.onGeoClick((FeedGeo) view.getTag());
		}
	}

}
