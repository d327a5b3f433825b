/*
 * Drives the friends list through one page load of a follower list. onStart clears the empty and
 * error views and shows a loading footer. Success stores the paging counters and appends the
 * page's users to both peopleList and the adapter. A rejected reply maps statuses 5, 10 and 1000
 * to a tip dialog, a stored message or a toast. Each reply ends in initModelClass, and that path
 * and cancellation both clear the fragment's loading flag.
 */
package com.pellezo.mobile.activity.friends;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FollowerListResponse;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class FriendsListCallback extends JsonHandler<FollowerListResponse> {

	final FriendsFragment fragment;

	FriendsListCallback(FriendsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onStart() {

		// Leftover empty or error views from an earlier load are hidden before the new page is
		// requested.
		fragment. networkErrorView.setVisibility(View.GONE);
		fragment. emptyView.setVisibility(View.GONE);
		 // Any earlier footer is removed and the list redrawn before the loading footer is shown.
		 fragment. adapter.removeFooter();
		 fragment. adapter.notifyDataSetChanged();
		 fragment. adapter.showLoadingFooter();

	}

	@Override
	public void onRequestFailed(Throwable throwable, String err) {

		super.onRequestFailed(throwable, err);
		 fragment. adapter.hideLoadingFooter();
		 // -1 is stored as the status when no reply arrived at all.
		 fragment. followerStatus = -1;
		initModelClass();

	}

	@Override
	public void onModelSuccess(FollowerListResponse followerListResponse) {
		 fragment. adapter.hideLoadingFooter();
		 fragment. followerStatus = followerListResponse.getStatus();

		List<BaseUser> peopleUsers = followerListResponse.getUsers();
		 // These replace the previous page's values rather than adding to them; the count also
		 // feeds the header text below.
		 fragment. followerCurrent = followerListResponse.getCurrent();
		 fragment. followerCount = followerListResponse.getCount();
		 fragment. followerTotal = followerListResponse.getTotal();

		// A null or empty page adds no rows, but the count text and footer are still updated.
		if (peopleUsers != null && peopleUsers.size() > 0) {
			 // Each user goes into the fragment's peopleList as well as into the adapter, so both
			 // hold every loaded row.
			 fragment. peopleList.addAll(peopleUsers);
			 fragment. adapter.addUsers(peopleUsers);
		}

		 // The count passes through changeCount before it becomes the adapter's count text.
		 fragment. adapter.setCountText(fragment.changeCount( fragment. followerCount));
		initModelClass();
	}

	@Override
	public void onRequestFinished() {
		super.onRequestFinished();
	}

	@Override
	public void onModelFailure(FollowerListResponse followerListResponse) {
		 fragment. adapter.hideLoadingFooter();
		 fragment. followerStatus = followerListResponse.getStatus();
		// Status 5 copies the level name, maximum count and message into the fragment, then opens
		// tip dialog 1002. The count is left unchanged.
		if ( fragment. followerStatus == 5) {
			fragment. epayLevelName = followerListResponse.epayLevelName;
			fragment. maxCount = followerListResponse.maxCount;
			fragment. tipMessage = followerListResponse.getMessage();
			/** 显示提示信息 */
			fragment. showTipDialog( 1002, null);
		} else  if (fragment. followerStatus == 10) {
			 // Status 10 zeroes the count and keeps the server's message without showing it here.
			 fragment. followerCount  = 0;
			 fragment. tipMessage = followerListResponse.getMessage();
		}else if (1000 == fragment. followerStatus) {
			 // Status 1000 zeroes the count and toasts the not-allowed text. Any other failing
			 // status gets only the footer and empty-view handling below.
			 fragment. followerCount = 0;
			fragment. tipMessage =fragment. getString(R.string.tip_not_allowed);
			ToastUtil.showMessageWithDuration(fragment.getActivity(), fragment. tipMessage, Toast.LENGTH_SHORT);
		}


		initModelClass();
	}

	/**
	 * 回调后统一处理类
	 */
	private void initModelClass() {
		// Shared ending for every reply. It swaps in the loaded-all footer when isAllLoaded is
		// true and redraws. If the adapter is then empty, it shows the empty text when the network
		// is up, or the network-error view when it is not.
		if (fragment. isAllLoaded()) {
			 fragment. adapter.removeFooter();
			 fragment. adapter.showLoadedAllFooter();
		}
		 fragment. adapter.notifyDataSetChanged();

		if ( fragment. adapter.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable( fragment.getActivity())) {
				// The cast requires the view to sit in a RelativeLayout. The changed margin is
				// passed back through setLayoutParams so the view is laid out again.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  fragment. emptyView
						.getLayoutParams();
				// 20 dp top margin for the empty view.
				layoutParams.topMargin = DisplayHelper
						.getInstance( fragment.getActivity())
						.dpToPx(20.0F);
				 fragment. emptyView.setLayoutParams(layoutParams);
				 fragment. emptyView.setVisibility(View.VISIBLE);
				 fragment. emptyView.setText(R.string.search_result_empty);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  fragment. networkErrorView
						.getLayoutParams();
				layoutParams.topMargin = DisplayHelper
						.getInstance( fragment.getActivity())
						.dpToPx(20.0F);
				 fragment. networkErrorView.setLayoutParams(layoutParams);
				 fragment. networkErrorView.setVisibility(View.VISIBLE);
			}
		}
		 // The flag is cleared only after all view updates are done.
		 fragment. loading = false;
	}

	@Override
	public void onCancelled() {
		 // A cancelled load never reaches initModelClass, so the flag is cleared here instead.
		 fragment. loading = false;
		super.onCancelled();
	}

}
