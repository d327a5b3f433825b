/*
 * Pager adapter that turns each news feed into a centre-cropped ImageView and keeps a shared
 * caption and indicator in step with the selected page. It is also the pager's page change
 * listener, so onPageSelected updates the indicator level and caption. instantiateItem sets the
 * caption only for the page that is current when it is built. Each page view carries its Feed as
 * tag and HeadLineView as click listener.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndustryPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * This starts as the caller's list, not a copy. updateFeeds replaces it with a new list.
	 */
	private List<Feed> feeds;
	private Context context;
	private TextView titleView;
	private ImageView indicatorView;
	final HeadLineView owner;
	
	public IndustryPagerAdapter(HeadLineView owner, Context context, List<Feed> feeds, ImageView indicatorView,
			 TextView titleView) {
		this.owner = owner;
		this.feeds = feeds;
		this.indicatorView = indicatorView;
		this.context = context;
		this.titleView = titleView;
	}
	
	public final void updateFeeds(List<Feed> feeds) {
		// Copies into a fresh list; a null argument gives an empty pager.
		this.feeds = new ArrayList<Feed>();
		if(feeds != null){
			this.feeds.addAll(feeds);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page after notifyDataSetChanged,
		// so updated feeds are redrawn.
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView that instantiateItem returns.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager pager = (ViewPager)container;
		pager.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Feed feed = feeds.get(position);
		// Every feed in the list must hold a NewsEntity, or this cast throws ClassCastException.
		NewsEntity entity = (NewsEntity) feed.getEntity();
		ViewPager pager = (ViewPager)container;
		// Setting the caption here gives the current page a title before any selection event
		// arrives.
		if(position == pager.getCurrentItem()){
			titleView.setText(entity.getNewsTitle());
		}
		ImageView iv = new ImageView(context);
		iv.setId(R.id.industry_image);
		iv.setOnClickListener(owner);
		iv.setTag(feed);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Uses image type 1, as bindNewsEntity does.
		ImageLoader.getInstance().displayImage(entity.getNewsImage().getUrl(1),
				iv, ImageOptions.defaultPictureOptions);
		pager.addView(iv);
		return iv;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// The page index becomes the drawable level: page 2 sets level 2.
		indicatorView.setImageLevel(position);
		Feed feed = feeds.get(position);
		NewsEntity entity = (NewsEntity) feed.getEntity();
		titleView.setText(entity.getNewsTitle());
	}

}
