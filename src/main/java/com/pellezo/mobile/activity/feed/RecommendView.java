/*
 * Feed item that shows recommended users in a looping ViewPager with a page indicator and a menu
 * button. The first bind creates the RecommendPagerAdapter and points the indicator at a
 * RecommendViewPagerProxy so that it counts real users; later binds on the same views only swap
 * the user array into the existing adapter.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.mobile.R;
import com.pellezo.mobile.feed.FeedActionCallback;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.RecommendEntity;
import com.pellezo.mobile.view.IconPageIndicator;

public class RecommendView extends FeedViewBase implements
		View.OnClickListener {
	public ViewPager pager;
	public IconPageIndicator indicator;
	public View menuView;
	View rootView;
	FeedActionCallback feedListener;
	Feed feed;
	Context context;

	public RecommendView(FeedActionCallback feedListener) {
		this.feedListener = feedListener;
	}

	@Override
	public final View inflateLayout(LayoutInflater inflater) {
		context = inflater.getContext();
		return inflater.inflate(R.layout.item_feed_friend_recommend, null);
	}

	@Override
	public final void setupViews(View v) {
		menuView = v.findViewById(R.id.recommend_menu);
		pager = (ViewPager) v.findViewById(R.id.recommend_user_pager);
		indicator = (IconPageIndicator) v.findViewById(R.id.recommend_indicator);
		rootView = v;
	}

	@Override
	public final void bindFeed(Feed feed) {
		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		// A root that was hidden earlier is made visible again, with wrap_content height, before
		// binding.
		if(params != null && rootView.getVisibility() != View.VISIBLE) {
			params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			rootView.setVisibility(View.VISIBLE);
			rootView.setLayoutParams(params);
		}
		this.feed = feed;
		BaseUser[] users = ((RecommendEntity) feed.getEntity()).getUsers();
		menuView.setOnClickListener(this);
		// The root view travels as the menu button's tag, so the menu callback receives it with
		// the click.
		menuView.setTag(rootView);
		if (pager.getAdapter() == null) {
			RecommendPagerAdapter adapter = new RecommendPagerAdapter(
					context, users, feedListener);
			pager.setAdapter(adapter);
			// Starting in the middle allows swiping both ways; since the count is 20 × n, the
			// middle page 10 × n always maps to the first user, for example 5 users start at page
			// 50, which is user 0.
			pager.setCurrentItem(adapter.getCount()/2);
			indicator.setViewPager(new RecommendViewPagerProxy(pager));
			indicator.setEnabled(false);
		} else {
			RecommendPagerAdapter adapter = (RecommendPagerAdapter) pager
					.getAdapter();
			adapter.setUsers(users);
			indicator.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recommend_menu && feedListener != null) {
			feedListener.onMenuClick(v);
		}
	}
}
