/*
 * Headline template: a date image plus a ViewPager of industry news feeds with an indicator and a
 * caption. bindFeed picks the indicator drawable from the feed count. It creates the
 * IndustryPagerAdapter on the first bind that has feeds and hands later lists to updateFeeds. The
 * pager's image views use this class as their click listener, and onClick forwards the Feed stored
 * in the tapped view's tag to the callback.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.IndustryGroupEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadLineView extends FeedViewBase implements View.OnClickListener{

	Context context;
	ImageView avatarView;
	ViewPager pager;
	ImageView indicatorView;		//指示器
	TextView textView;
	IndustryPagerAdapter adapter;
	FeedActionCallback listener;
	
	public HeadLineView(FeedActionCallback listener){
		this.listener = listener;
	}

	@Override
	public final View inflateLayout(LayoutInflater inflater) {
		context = inflater.getContext();
		return inflater.inflate(R.layout.feed_template_headline, null);
	}

	@Override
	public final void setupViews(View view) {
		avatarView = (ImageView) view.findViewById(R.id.item_feed_user_avatar);
		indicatorView = (ImageView)view.findViewById(R.id.industry_indicator);
		pager = (ViewPager)view.findViewById(R.id.industry_pager);
		textView = (TextView) view.findViewById(R.id.industry_text);
	}

	@Override
	public final void bindFeed(Feed feed) {
		IndustryGroupEntity industry = (IndustryGroupEntity) feed.getEntity();
		ImageLoader.getInstance().displayImage("date://" + industry.getTimestamp(), avatarView);
		// Count is 0 when the entity or its feed list is null.
		int count = (industry != null && industry.getFeeds() != null) ? industry.getFeeds().size() : 0;
		// Only counts 1, 2 and 3 pick a drawable; any other count leaves the indicator image
		// unchanged.
		if(count == 3){
			indicatorView.setImageResource(R.drawable.indicator_pointer_3);
		}else if(count == 2){
			indicatorView.setImageResource(R.drawable.indicator_pointer_2);
		}else if(count == 1){
			indicatorView.setImageResource(R.drawable.point1);
		}
		// The adapter is built once and is also the page change listener; after that, new lists go
		// through updateFeeds. A first bind with no feeds leaves the pager without an adapter.
		if(count > 0 && adapter == null){
			adapter = new IndustryPagerAdapter(this, context ,industry.getFeeds(), indicatorView, textView);
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(adapter);
		}else if(adapter != null){
			adapter.updateFeeds(industry.getFeeds());
		}
	}

	@Override
	public void onClick(View view) {
		// Only the id that instantiateItem gives to each page image is handled.
		if(view.getId() == R.id.industry_image){
			if(listener != null){
				listener.onHeadlineClick((Feed)view.getTag());
			}
		}
	}

}
