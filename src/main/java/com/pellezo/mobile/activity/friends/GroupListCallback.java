/*
 * Loads one page of a group list into the friends fragment's shared list view. Paging results go
 * to the fragment's group counters and its companyList, and the page's users are appended to the
 * adapter. Rejected replies with status 5, 10 or 1000 become a tip dialog, a stored message or a
 * toast. onStart, each reply and cancellation all touch the fragment's views and loading flag, so
 * those views must exist before the request starts.
 */
package com.pellezo.mobile.activity.friends;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.SearchResultResponse;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

/**
 * 群列表数据请求回调 对于服务器数据、刷新页面统一放在此类中处理
 *
 */
final class GroupListCallback extends JsonHandler<SearchResultResponse> {


	final FriendsFragment fragment;

	GroupListCallback(FriendsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onStart() {

		// Clears any empty or error view left from an earlier load.
		fragment. networkErrorView.setVisibility(View.GONE);
		fragment. emptyView.setVisibility(View.GONE);
		 // The old footer is removed and the list redrawn before the loading footer appears.
		 fragment. adapter.removeFooter();
		 fragment. adapter.notifyDataSetChanged();
		 fragment. adapter.showLoadingFooter();

	}

	@Override
	public void onRequestFailed(Throwable throwable, String err) {

		super.onRequestFailed(throwable, err);
		 fragment. adapter.hideLoadingFooter();
		 // -1 stands for a request that produced no reply.
		 fragment. groupStatus = -1;
		initModelClass();

	}

	@Override
	public void onModelSuccess(SearchResultResponse searchResultResponse) {

		 fragment. adapter.hideLoadingFooter();

		 fragment. groupStatus = searchResultResponse.getStatus();
		List<BaseUser> companyUsers = searchResultResponse.getUsers();
		 // Replaces the previous page's counters; groupCount also drives the count text below.
		 fragment. groupCurrent = searchResultResponse.getCurrent();
		 fragment. groupCount = searchResultResponse.getCount();
		 fragment. groupTotal = searchResultResponse.getTotal();

		// A null or empty page adds no rows, but the count text is still refreshed.
		if (companyUsers != null && companyUsers.size() > 0) {
			 // Group users are stored in companyList, not in a separate group list.
			 fragment. companyList.addAll(companyUsers);
			 fragment. adapter.addUsers(companyUsers);
		}
		 // The count text is shown at once; initModelClass redraws again after any footer change.
		 fragment. adapter.setCountText(fragment.changeCount( fragment. groupCount));
		 fragment. adapter.notifyDataSetChanged();
		initModelClass();
	}

	@Override
	public void onRequestFinished() {
		super.onRequestFinished();
	}

	@Override
	public void onModelFailure(SearchResultResponse searchResultResponse) {

		 fragment. adapter.hideLoadingFooter();

		 fragment. groupStatus= searchResultResponse.getStatus();
		// Status 5 fills the level name, maximum count and message, then opens tip dialog 1002.
		// groupCount keeps its value.
		if ( fragment. groupStatus == 5) {
			fragment. epayLevelName = searchResultResponse.epayLevelName;
			fragment. maxCount = searchResultResponse.maxCount;
			fragment. tipMessage = searchResultResponse.getMessage();
			/** 显示提示信息 */
			fragment. showTipDialog( 1002, null);
		}
		else if ( fragment. groupStatus == 10) {
			 // Status 10 zeroes the count and stores the server message without displaying it
			 // here.
			 fragment. groupCount = 0;
			 fragment. tipMessage = searchResultResponse.getMessage();
		}else if (1000 == fragment. groupStatus) {
			 // Status 1000 zeroes the count and toasts the not-allowed text. Other statuses skip
			 // straight to the shared ending.
			 fragment. groupCount = 0;
			fragment. tipMessage =fragment. getString(R.string.tip_not_allowed);
			ToastUtil.showMessageWithDuration(fragment.getActivity(), fragment. tipMessage, Toast.LENGTH_SHORT);
		}


		initModelClass();
	}

	/**
	 * 回调后统一处理类
	 */
	private void initModelClass() {
		// The loaded-all footer replaces the current one only when isAllLoaded is true.
		if (fragment. isAllLoaded()) {
			 fragment. adapter.removeFooter();
			 fragment. adapter.showLoadedAllFooter();
		}
		 fragment. adapter.notifyDataSetChanged();

		// When the list has no rows, the network state picks the view. For example, a first page
		// with zero users on a working network shows the empty text 20 dp down.
		if ( fragment. adapter.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable( fragment.getActivity())) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  fragment. emptyView
						.getLayoutParams();
				layoutParams.topMargin = DisplayHelper
						.getInstance( fragment.getActivity())
						.dpToPx(20.0F);
				 fragment. emptyView.setLayoutParams(layoutParams);
				 fragment. emptyView.setVisibility(View.VISIBLE);
				 fragment. emptyView.setText(R.string.search_result_empty);
			} else {
				// The cast assumes a RelativeLayout parent. The margin is changed in place, then
				// reapplied so the layout picks it up.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  fragment. networkErrorView
						.getLayoutParams();
				layoutParams.topMargin = DisplayHelper
						.getInstance( fragment.getActivity())
						.dpToPx(20.0F);
				 fragment. networkErrorView.setLayoutParams(layoutParams);
				 fragment. networkErrorView.setVisibility(View.VISIBLE);
			}
		}
		 // Cleared after every view update so a new load is not started mid-update.
		 fragment. loading = false;
	}

	@Override
	public void onCancelled() {
		 // Cancellation bypasses initModelClass, so the flag is reset here.
		 fragment. loading = false;
		super.onCancelled();
	}

}
