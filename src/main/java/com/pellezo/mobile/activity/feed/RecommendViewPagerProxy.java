/*
 * ViewPager given to the page indicator in place of the real pager; it reports the real user count
 * and hands out a RecommendProxyPagerAdapter that is built once, on first request.
 */
package com.pellezo.mobile.activity.feed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.pellezo.mobile.view.PagerHost;

public class RecommendViewPagerProxy extends ViewPager implements PagerHost {
	ViewPager pager;
	PagerAdapter adapter;
	ViewPager.OnPageChangeListener pageChangeListener;
	
	public RecommendViewPagerProxy(ViewPager pager) {
		super(pager.getContext());
		this.pager = pager;
	}
	
	@Override
	public PagerAdapter getAdapter() {
		if (adapter == null) {
			adapter = new RecommendProxyPagerAdapter(this);
		}
		return adapter;
	}
	
	final RecommendPagerAdapter getRecommendAdapter() {
		return (RecommendPagerAdapter)pager.getAdapter();
	}
	
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
		// The indicator's listener is stored here, and the real pager gets a
		// RecommendPageChangeListener wrapping this proxy instead.
		pager.setOnPageChangeListener(new RecommendPageChangeListener(this));
	}
	
	@Override
	public int getCount() {
		return getRecommendAdapter().getRealCount();
	}

}
