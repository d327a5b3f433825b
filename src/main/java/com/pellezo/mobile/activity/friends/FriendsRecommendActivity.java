/*
 * Onboarding step that recommends people and companies in two tabs sharing one adapter. Each tab
 * keeps its own user list, page counters, cursor and error code. Entering stores lead step 2 and
 * leaving stores step 1. Finish requires at least three entries in followedIds before it records
 * has_followed_three and opens MainActivity. Every load stores its JsonHandler in currengRequest
 * so that a tab switch can cancel it. loadMore dispatches to the active tab, and hasMoreData
 * judges paging from that tab's page fields and error code.
 */
package com.pellezo.mobile.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.account.SelectIndustryActivity;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendsRecommendActivity extends FriendsListBaseActivity {

	/**
	 * 请求时的错误码
	 */
	int peopleErrorCode;
	/**
	 * Error code for the company tab, read by hasMoreData just as peopleErrorCode is for the
	 * people tab.
	 */
	int status;

	/**
	 * People tab paging: the current page, the page count and the expected next page, where 0
	 * means not yet known.
	 */
	int peoplePage;
	int peoplePageCount;
	int peoplePageNext;
	List<BaseUser> peopleUsers = new ArrayList<BaseUser>();
	/**
	 * Company tab's current page; total is its page count and companyPageNext its expected next
	 * page.
	 */
	int current;

	int total;
	int companyPageNext;
	List<BaseUser> users = new ArrayList<BaseUser>();

	/**
	 * 当前正在请求的handler,在切换的时候，可以取消上一次的请求。
	 */
	JsonHandler currengRequest;

	TextView friendsTitleView;
	TextView companiesTitleView;
	View emptyView;
	View networkErrorView;
	View loadingView;
	/**
	 * Filter sent with both the people and the company requests.
	 */
	String peopleFilter = "";
	/**
	 * Cursors start empty for a tab's first request and are set to "0" once a request has been
	 * sent.
	 */
	String peopleCursor = "";
	String companyCursor = "";
	/**
	 * Set on the first start so the initial load is not repeated when the screen restarts.
	 */
	boolean loadedOnce;
	/**
	 * True while the people tab is active; loadMore, hasMoreData and updatePage all branch on it.
	 */
	boolean peoplePageFlag = true;
	/** This screen's list adapter, under the name the company page callback uses. */
	FeedListAdapter recommendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceUtil.putInt("current_lead_step", 2);
		PreferenceUtil.commit();
		// With 2 here, follow requests sent by the base class carry version "2".
		followFrom = 2;
		setContentView(R.layout.activity_recommend);
		findViewById(R.id.topbar).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		friendsTitleView = (TextView) findViewById(R.id.tab_people);
		friendsTitleView.setOnClickListener(this);
		companiesTitleView = (TextView) findViewById(R.id.tab_company);
		companiesTitleView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.friends_list);
		loadingView = findViewById(R.id.progress);
		emptyView = findViewById(R.id.nobody);
		networkErrorView = findViewById(R.id.network_error);
		networkErrorView.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// super runs first because the base onStart creates the adapter used below.
		super.onStart();
		recommendAdapter = adapter;
		// Only the first start clears and loads; restarts, such as returning from a profile, keep
		// the rows.
		if (!loadedOnce) {
			loadedOnce = true;
			adapter.reset();
			adapter.notifyDataSetChanged();
			loadMore();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the follow buttons and load_more; their ids match no case here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			PreferenceUtil.putInt("current_lead_step", 1);
			PreferenceUtil.commit();
			// If the industry screen is still alive, finishing returns to it; otherwise it is
			// started again.
			if (SelectIndustryActivity.instance != null
					&& !SelectIndustryActivity.instance.isFinishing()) {
				finish();
			} else {
				startActivity(new Intent(this, SelectIndustryActivity.class));
				finish();
			}
			break;
		case R.id.topbar:
			if(adapter != null && adapter.getCount() > 0 && listView != null) {
				listView.setSelection(0);
			}
			break;
		case R.id.btn_finish:
			// At least three distinct followed ids are needed to finish.
			if (followedIds.size() >= 3) {
				PreferenceUtil.putUserBoolean(currentUserId,
						"has_followed_three", true);
				PreferenceUtil.commit();
				finish();
				MainActivity.start(this);
			} else {
				ToastUtil.showMessageRes(this,
						R.string.tip_ad_least_follow_three, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tab_people:
			// The pending request is cancelled only when switching away from the company tab, not
			// on a repeat tap.
			if(!peoplePageFlag) {
				cancelRequest();
			}
			// True when the people tab was already active before this tap.
			boolean newTab = peoplePageFlag;
			peoplePageFlag = true;
			friendsTitleView.setTextColor(getResources().getColor(R.color.white));
			friendsTitleView.setBackgroundResource(R.drawable.renmai_tab_left_checked);
			companiesTitleView.setBackgroundResource(R.drawable.tab_company_unchecked);
			companiesTitleView.setTextColor(getResources().getColor(
					R.color.friends_button_color_selector));
			emptyView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.GONE);
			// The shared adapter now shows the people tab's own list.
			adapter.setUsers(peopleUsers);
			
			if (!adapter.isEmpty()) {
				if (hasMoreData()) {
					adapter.reset();
				}
			}
			listView.setAdapter(adapter);
			// Reloads when the list is empty or when arriving from the company tab, after
			// updatePage normalises the page.
			if(adapter.isEmpty() || !newTab) {
				updatePage(peoplePage, peoplePageCount);
				loadPeople(true);
			}
			break;
		case R.id.tab_company:
			if (peoplePageFlag) {
				cancelRequest();
			}
			// Reuses the local from the people case; true when arriving from the people tab.
			newTab = peoplePageFlag;
			peoplePageFlag = false;
			friendsTitleView.setBackgroundResource(R.drawable.tab_people_unchecked);
			friendsTitleView.setTextColor(getResources().getColor(
					R.color.friends_button_color_selector));
			companiesTitleView.setTextColor(getResources().getColor(R.color.white));
			companiesTitleView
					.setBackgroundResource(R.drawable.renmai_tab_right_checked);
			emptyView.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.GONE);
			adapter.setUsers(users);
			if (!adapter.isEmpty()) {
				if (hasMoreData()) {
					adapter.reset();
				}
			}
			listView.setAdapter(adapter);
			if(adapter.isEmpty() || newTab) {
				updatePage(current, total);
				loadCompany(true);
			}
			break;
		case R.id.network_error:
			// Retry after a network error: the list is cleared and the active tab's next page is
			// loaded.
			if (NetworkUtil.isConnected(this)) {
				loadedOnce = true;
				adapter.reset();
				adapter.notifyDataSetChanged();
				loadMore();
			} else {
				ToastUtil
						.showMessageRes(this, R.string.tip_network_error, 0);
			}
			break;

		}
	}

	/**
	 * Wraps page to 0 when it is the last index or beyond, or when there is at most one page, then
	 * stores it with next = page + 1 for the active tab. Example: with count 5, page 4 becomes 0
	 * and next 1, while page 2 stays 2 and next is 3; with count 1, any page becomes 0.
	 */
	private void updatePage(int page, int count) {
		if (count > 1) {
			if (page >= count - 1) {
				page = 0;
			}
		} else {
			page = 0;
		}
		if (peoplePageFlag) {
			peoplePageNext = page + 1;
			this.peoplePage = page;
		} else {
			companyPageNext = page + 1;
			this.current = page;
		}
	}

	/**
	 * 获取当前所有关注了的user id,和所有的user id
	 */
	private String[] collectUserIds() {
		// Comma-joins target ids, followed ones (types 1 and 3) in the first string and all of
		// them in the second; the trailing comma is cut, and an empty or null list gives two empty
		// strings.
		StringBuffer followedBuffer = new StringBuffer();
		StringBuffer allBuffer = new StringBuffer();
		int size = 0;
		if (adapter.getUsers() == null) {
			size = 0;
		} else {
			size = adapter.getUsers().size();
		}
		for (int i = 0; i < size; i++) {
			BaseUser b = adapter.getUsers().get(i);
			if (b.getFollowType() == 1
					|| b.getFollowType() == 3) {
				followedBuffer.append(b.getTargetId()).append(",");
			}
			allBuffer.append(b.getTargetId()).append(",");
		}
		String followedIds = followedBuffer.toString();
		if (!TextUtils.isEmpty(followedIds)) {
			followedIds = followedIds.substring(0, followedIds.length() - 1);
		}
		String allIds = allBuffer.toString();
		if (!TextUtils.isEmpty(allIds)) {
			allIds = allIds.substring(0, allIds.length() - 1);
		}
		return new String[] { followedIds, allIds };
	}

	private void loadPeople(final boolean inital) {
		isLoading = true;
		String[] ids = collectUserIds();
		// nextPage wraps past the page count back to 1.
		int page = nextPage(peoplePage, peoplePageCount);
		String followedIds = ids[0];
		currengRequest = new PeopleRequestCallback(this, inital);
		// Requests 20 users per page and sends only the followed ids from collectUserIds.
		FollowApi.getSnsUserList(currentUserId, page, 20,
				followedIds, "", "", "2", false, peopleFilter, peopleCursor,
				currengRequest);
		peopleCursor = "0";
	}

	/**
	 * Increments and wraps back to 1 once past count: page 2 of 3 gives 3, page 3 of 3 gives 1,
	 * and a count of 0 always gives 1.
	 */
	private static int nextPage(int page, int count) {
		page++;
		if (page > count) {
			page = 1;
		}
		return page;
	}

	private void loadCompany(final boolean inital) {
		isLoading = true;
		String[] ids = collectUserIds();
		int page = nextPage(current, total);
		currengRequest = new RecommendFriendsCallback(this, inital);
		FollowApi.getCompanyPageUsers(currentUserId, page, 20,
				ids[0], "", "", "2", false, peopleFilter, companyCursor,
				currengRequest);
		companyCursor = "0";
	}

	private void cancelRequest() {
		if (currengRequest != null) {
			currengRequest.cancel();
		}
	}

	@Override
	protected final void loadMore() {
		if (peoplePageFlag) {
			loadPeople(false);
		} else {
			loadCompany(false);
		}
	}

	@Override
	protected final boolean hasMoreData() {
		// Because && binds tighter than ||, this reads as error, or (at or past the last page, or
		// next known) and (next matches nextPage, or next unknown). Example: error 0, page 3,
		// count 3, next 0 gives no more; page 0, count 3, next 0 gives more.
		boolean hasMore = true;
		if (peoplePageFlag) {
			if (peopleErrorCode != 0
					|| (peoplePage >= peoplePageCount || peoplePageNext != 0)
					&& (nextPage(peoplePage, peoplePageCount) == peoplePageNext || peoplePageNext == 0)) {
				hasMore = false;
			}
		} else {
			if (status != 0
					|| (current >= total || companyPageNext != 0)
					&& (nextPage(current, total) == companyPageNext || companyPageNext == 0)) {
				hasMore = false;
			}
		}
		return hasMore;
	}

	/**
	 * The inverse of hasMoreData for the active tab.
	 */
	final boolean isLastPage() {
		return !hasMoreData();
	}

	@Override
	public void onBackPressed() {
		PreferenceUtil.putInt("current_lead_step", 1);
		PreferenceUtil.commit();
		if (SelectIndustryActivity.instance != null
				&& !SelectIndustryActivity.instance.isFinishing()) {
			super.onBackPressed();
		} else {
			startActivity(new Intent(this, SelectIndustryActivity.class));
			finish();
		}
	}
}
