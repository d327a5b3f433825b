/*
 * Base screen for a list of users that each have a follow button. Tapping a button on a followed
 * row opens an unfollow popup; tapping one on any other row sends a follow request. Tapping a row
 * opens that user's profile and applies the follow state it returns. Scrolling to the bottom asks
 * the subclass for more data. Subclasses must assign listView before onStart, and they override
 * loadMore and hasMoreData to supply paging. While a request is pending, the user is marked dirty
 * so that repeated taps are ignored.
 */
package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.UnFollowPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendsListBaseActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
AdapterView.OnItemClickListener  {

	protected ListView listView;
	protected FeedListAdapter adapter;
	protected boolean adapterInitialized;
	protected boolean isLoading;

	protected LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	protected String currentUserId;
	protected int followFrom;
	protected String followSource;
	protected List<String> followedIds = new ArrayList<String>();

	/**
	 * Marks the row busy and redraws it, stamps the current user id on the user, then sends the
	 * cancel request with an UnfollowAction callback tagged with 1.
	 */
	static void unfollow(FriendsListBaseActivity activity, BaseUser user) {
		user.setDirty(true);
		activity.adapter.notifyDataSetChanged();
		user.setUserId(activity.currentUserId);
		FollowApi.cancelFollow(activity.currentUserId, user.getTargetId(), new UnfollowAction(activity, user).withUser(user, 1));
	}

	/**
	 * Same steps as unfollow; only the callback type, UnfollowAndRemoveAction, and the value 3
	 * passed to withUser differ.
	 */
	static void unfollowAndRemove(FriendsListBaseActivity activity, BaseUser user) {
		user.setDirty(true);
		activity.adapter.notifyDataSetChanged();
		user.setUserId(activity.currentUserId);
		FollowApi.cancelFollow(activity.currentUserId, user.getTargetId(), new UnfollowAndRemoveAction(activity, user).withUser(user, 3));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty string when no user id has been stored.
		currentUserId = PreferenceUtil.getString("userID", "");
		inflater = LayoutInflater.from(this);

	}

	@Override
	protected void onStart() {
		// The listeners and adapter are created on the first start only, so later restarts keep
		// the existing adapter and its rows; listView must already be set by the subclass's
		// onCreate.
		if (!adapterInitialized) {
			adapterInitialized = true;
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			adapter = new FeedListAdapter(this, inflater, this);
			listView.setAdapter(adapter);
		}
		// super runs after the adapter exists, so a subclass that calls super.onStart first can
		// use adapter right away.
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_follow:
			// Each follow button carries its row's user as its tag.
			BaseUser u = (BaseUser) v.getTag();
			// A dirty user already has a request pending, so another tap must not send a
			// duplicate.
			if(u.isDirty()) {
				return;
			}
			// Follow types 1 and 3 count as followed here, as they do in onActivityResult, and get
			// a confirmation popup instead of an immediate request.
			if(u.getFollowType() == 1 || u.getFollowType() == 3) {
				UnFollowPopWindow popup = new UnFollowPopWindow(this, 
						new UnfollowListener(this, u));
				popup.show(v);
			} else if(NetworkUtil.isConnected(FriendsListBaseActivity.this)) {
				// Non-primary users go through followUser, which also sends followSource, and
				// primary users go through addFollow; both send version "2" when followFrom is 2
				// and "0" otherwise.
				if(!u.primary) {
					u.setDirty(true);
					adapter.notifyDataSetChanged();
					String version = followFrom == 2 ? "2" : "0";
					u.setUserId(currentUserId);
					FollowApi.followUser(followFrom, currentUserId, u.getTargetId(),
							version, u.vcard, followSource, new FollowAction(this, this, u).withUser(u, 0));
				} else {
					u.setDirty(true);
					adapter.notifyDataSetChanged();
					String version = followFrom == 2 ? "2" : "0";
					u.setUserId(currentUserId);
					FollowApi.addFollow(followFrom, currentUserId, u.getTargetId(),
						version, u.vcard, new FollowAction(this, this, u).withUser(u, 2));
				}
			} else {
				ToastUtil.showMessageRes(this, R.string.tip_network_error, Toast.LENGTH_SHORT);
			}
			
			break;
		case R.id.load_more:
			if(NetworkUtil.isConnected(FriendsListBaseActivity.this)) {
				loadMore();
			} else {
				ToastUtil.showMessageRes(this, R.string.tip_network_error, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Paging hook, empty here; subclasses load the next page.
	 */
	protected void loadMore() {
		
	}

	/**
	 * The default reports no further pages, so reaching the bottom only shows the no-more toast.
	 */
	protected boolean hasMoreData() {
		return false;
	}
	/**
	 * Row whose profile was opened, read back in onActivityResult to update that same user.
	 */
	int clickedPosition;// 记录点击的位置信息
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// Bounds check so a stale position or a position past the data is ignored.
		if(adapter.getUsers() != null && adapter.getCount() > position) {
			BaseUser b = adapter.getUsers().get(position);
			if(b != null && !TextUtils.isEmpty(b.getTargetId())) {
				ProfileActivity.startFromActivity(this, b.getTargetId(), b, 3501, 2);
				clickedPosition = position;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3501 is the request code that onItemClick passes when opening the profile.
		if(requestCode == 3501 && resultCode == Activity.RESULT_OK) {
			// The list may have shrunk while the profile was open; the stored position is then out
			// of range and is skipped.
			if(adapter.getUsers() == null || adapter.getUsers().size() <= clickedPosition) {
				return;
			}
			// A missing extra reads as 0, which is neither a followed state (1, 3) nor an
			// unfollowed one (-1, 2), so followedIds stays as it is.
			int followType = data.getIntExtra("followType", 0);
			
			BaseUser b = adapter.getUsers().get(clickedPosition);
			if(b != null) {
				b.setFollowType(followType);
				// The profile returned a final state, so the busy mark is cleared and the button
				// becomes tappable again.
				b.setDirty(false);
				adapter.notifyDataSetChanged();
				if(followType == 1 || followType == 3) {
					// The contains check keeps followedIds free of duplicates, so its size counts
					// distinct users.
					if(!followedIds.contains(b.getTargetId())) {
						followedIds.add(b.getTargetId());
					}
				} else if (followType == -1 || followType == 2) {
					followedIds.remove(b.getTargetId());
				}
			}
		}
	}

	int lastVisibleItem;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible row: with first 10 and 8 visible this gives 18, which equals
		// getCount when the list holds 18 rows.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling has stopped, the last row is in view and no load is already
		// running.
		if(lastVisibleItem >= adapter.getCount() && !isLoading && scrollState == SCROLL_STATE_IDLE) {
			if(hasMoreData() ) {
				if(NetworkUtil.isConnected(FriendsListBaseActivity.this)) {
					// 由于这个同时也负责加载更多的操作。
					loadMore();
				} else {
					ToastUtil.showMessageRes(this, R.string.tip_network_error, Toast.LENGTH_SHORT);
				}
			} else {
				// 最后一项已显示到列表底部时提示没有更多
				View lastChildView = view.getChildAt(view.getChildCount() - 1);
				if(lastChildView != null) {
					// getBottom of the child is relative to the list, so adding the list's top
					// puts it in the same coordinates as the list's bottom; equality means the
					// last row sits exactly on the bottom edge.
					int lastChildBottom = lastChildView.getBottom() + view.getTop();
					int listBottom = view.getBottom();
					if(listBottom == lastChildBottom) {
						ToastUtil.showMessageOnce(this, R.string.no_more_recommend, 0, 5000);
					}
				}
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the ids collected during this screen's life.
		followedIds.clear();
		
		super.onDestroy();
	}
}
