/*
 * Base screen for paged lists of users or companies, with a "load more" footer, row binding, and
 * follow and unfollow actions. onCreate runs the subclass hooks in a fixed order: readIntentData,
 * then initViews, initAdapter and loadInitialData. Pages arrive through appendUsers, which
 * advances currentPage and shows or removes the footer by comparing it with totalPages. More pages
 * load either from a footer click or from an idle scroll that leaves the footer in view. The
 * isLoading flag stops a second request while one is running. A row tap opens ProfileActivity, and
 * the follow state it returns is written back into the remembered row, or that row is removed.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;
import com.pellezo.mobile.view.UnFollowPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's scroll listener, so the scroll callbacks below drive automatic
 * paging.
 */
public abstract class BaseCommonListActivity extends BaseActivity implements
		OnScrollListener, OnItemClickListener, OnRefreshListener {

	protected PullToRefreshListView listView;
	protected UserListAdapter adapter;

	/**
	 * 该列表是我关注的列表
	 */
	protected boolean isFollowList;

	/**
	 * 该列表是公司列表
	 */
	protected boolean isCompanyList;

	/**
	 * Rows per server page; the load-more click also uses it to turn the held row count back into
	 * a page number.
	 */
	protected final int pageSize = 20;

	/**
	 * Number of pages appended so far; onCreate resets it to 0 and each appendUsers call adds one.
	 */
	protected int currentPage = 0;

	protected boolean isOtherProfile = false;

	protected RelativeLayout footerView;
	protected TextView loadMoreText;
	protected LinearLayout loadingLayout;

	// 是否正在下载更多数据
	protected boolean isLoading;

	/**
	 * Passed unchanged as the first argument to both FollowApi follow calls.
	 */
	protected int apiType = 0;

	/**
	 * Read from preferences under "userID" with "" as the default; rows whose target id equals it
	 * hide their follow button.
	 */
	protected String currentUserId;
	protected String loginUserId;
	protected String fromPage;
	protected boolean isPaused = false;
	protected boolean limitNameWidth = false;
	/**
	 * Compared with currentPage to decide whether the footer stays and whether the "no more" toast
	 * may show.
	 */
	protected int totalPages;
	protected int clickedPosition; // 该items在list中的position
	protected ImageLoader imageLoader;
	protected DisplayHelper dimens;
	protected List<BaseUser> allUsers;
	protected List<BaseUser> users;
	protected List<BaseUser> loadedUsers;
	protected RelativeLayout emptyLayout;
	protected TextView emptyText;
	protected Button emptyButton;
	/**
	 * Zero-based index of the last visible list item with header rows subtracted; when it equals
	 * the adapter count, the footer is the visible item.
	 */
	private int lastItemIndex;
	protected boolean isSpecialList;

	/**
	 * 初始化数据，或者新数据,新数据数据将替换adapter中的数据
	 * 
	 * @param users
	 * @param totalUsers
	 * @param replace
	 */
	protected final void appendUsers(List<BaseUser> users,
			List<BaseUser> totalUsers, boolean replace) {
		// Replace uses the full list in totalUsers, while append adds only the new page; either
		// way one more page is counted.
		if (replace) {
			adapter.replaceUsers(totalUsers);
			currentPage++;
		} else {
			adapter.appendUsers(users);
			currentPage++;
		}
		Logger.debug("lingling is testing", "current page:" + currentPage);
		Logger.debug("lingling is testing", "total page: " + totalPages);
		// totalUsers is read here on both paths, so callers must pass a non-null list even when
		// appending.
		Logger.debug("lingling is testing", "total size: " + totalUsers.size());

		// Example: totalPages 3 after the first page gives currentPage 1 < 3, so the footer is
		// re-attached with the "load more" text; after page 3 it is hidden and detached.
		if (currentPage < totalPages) {
			// Removing before adding keeps a single footer when this runs on every page.
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
			footerView.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		}
		// Cleared last, so the scroll and click triggers can request the next page.
		isLoading = false;
	}

	@Override
	public void onScroll(AbsListView lv, int first, int visibleCount,
			int totalCount) {
		// Example: first 0, visibleCount 22, one header gives 20, which matches an adapter of 20
		// rows only while the footer item is on screen.
		lastItemIndex = first + visibleCount - 1
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView lv, int scrollState) {

		// Triggers a load only when scrolling stops with the footer visible and no load running;
		// isLoading is set before the delayed post so repeated idle events are ignored.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& adapter != null
				&& !isLoading
				&& lastItemIndex == adapter.getCount()) {
			isLoading = true;

			loadMoreText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			// The next page is requested 100 ms later through LoadMoreRunnable, after the footer
			// has switched to its spinner.
			lv.postDelayed(new LoadMoreRunnable(this), 100);

		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& currentPage >= totalPages
				&& lv.getLastVisiblePosition() == lv.getCount() - 1) {
			// Once all pages are in, the toast shows only when the last child's bottom edge, moved
			// into the parent's coordinates by adding the list's top, meets the list's bottom
			// edge.
			final View lastVisibleChild = lv.getChildAt(lv.getChildCount() - 1);
			if (lastVisibleChild != null) {
				final int lastPosBottom = lastVisibleChild.getBottom()
						+ lv.getTop();
				if (lv.getBottom() == lastPosBottom) {
					if (isSpecialList) {
						ToastUtil.showMessageOnce(this,
								R.string.no_more_friends, 0, 5000);
					} else if (isFollowList) {
						ToastUtil.showMessageOnce(this,
								R.string.no_more_friends, 0, 5000);
					} else if (isCompanyList) {
						ToastUtil.showMessageOnce(this,
								R.string.no_more_companies, 0, 5000);
					} else {
						ToastUtil.showMessageOnce(this,
								R.string.no_load_more, 0, 5000);
					}
				}
			}

		}

	}

	/**
	 * 子类用以加载下一页的数据
	 */
	protected abstract void loadPage(int pageNum);

	// Lists that register for pull-to-refresh override this; the others never get the call
	@Override
	public void onRefresh() {
	}

	// Page of the rows still held, as the load-more click computes it
	static int computeNextPage(BaseCommonListActivity activity) {
		// Integer division, e.g. 45 held rows give 45 / 20 = 2; a null list gives 0.
		return activity.users != null ? activity.users.size() / activity.pageSize : 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A second tap soon after the first is ignored, so the profile is not opened twice.
		if (CommonUtil.isDoubleTap()) { // 防止双击
			return;
		}
		// 给listview设置了headerview则需要减去headerview的数量
		int p = position - listView.getHeaderViewsCount();
		// The bounds check also rejects taps on the footer, whose adjusted position equals
		// users.size().
		if (users != null && p >= 0 && p < users.size()) {
			BaseUser contact = users.get(p);
			if (contact == null) {
				return;
			}
			// Remembered for onActivityResult and removeSelectedUser, which act on this index when
			// the profile returns.
			clickedPosition = p;
			Intent intent = new Intent(getApplicationContext(),
					ProfileActivity.class);

			intent.putExtra("targetId", users.get(p).getTargetId());
			intent.putExtra("user", (Parcelable) users.get(p));

			if (isFollowList && !isOtherProfile) {
				intent.putExtra("statistics", 11);
			}
			// Put after the follow-list value, so a recent-visitors source overwrites statistics
			// 11 with 10.
			if (fromPage != null && fromPage.equals("recent_visitors")) {
				intent.putExtra("statistics", 10);
			}
			// Request code 1211 is passed through to super.onActivityResult; the handling below
			// depends only on the result code.
			startActivityForResult(intent, 1211);
		}
	}

	/**
	 * Applies a successful follow: -1 becomes 1 and 2 becomes 3, which in bindFollowButton turns
	 * the follow action into the followed text; other values stay as they are.
	 */
	protected final void updateFollowState(BaseUser user) {
		user.setFollowPending(false);

		// 更新为关注后的状态
		switch (user.getFollowType()) {

		case -1:
			user.setFollowType(1);
			break;

		case 2:
			user.setFollowType(3);
			break;

		default:
			break;
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新view中的关注状态
	 */
	protected final void refreshFollowState(BaseUser user) {

		// Only clears the pending flag and redraws; the follow type is written back with its own
		// value, so it does not change.
		user.setFollowPending(false);
		user.setFollowType(user.getFollowType());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays 0 when the result has no data or no "followType" extra; on the follow and company
		// lists that value removes the row.
		int followType = 0;
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				followType = extras.getInt("followType", 0);
			}
		}

		// Only RESULT_OK is handled; any other result skips straight to the super call.
		switch (resultCode) {

		case RESULT_OK:

			if (isOtherProfile) { // 要注意 对方的关注列表 和 关注我的列表 ，
				// 如何处理关注?

				if (users == null || users.isEmpty()) {
					break;
				}

				// The row view is found from its adapter position, e.g. clickedPosition 12, first
				// visible 10 and one header give child 3; an off-screen row returns null, and then
				// neither the view nor the model is updated.
				int position = clickedPosition;
				int firstVibleItem = listView.getFirstVisiblePosition();
				View view = listView.getChildAt(position - firstVibleItem
						+ listView.getHeaderViewsCount());

				if (view != null) {
					LinearLayout layoutInnerButton = (LinearLayout) view
							.findViewById(R.id.layout_inner_button);
					TextView tvButton = (TextView) view
							.findViewById(R.id.tvButton);
					TextView tvBeenFollowed = (TextView) view
							.findViewById(R.id.tvBeenFollowed);

					// -1 and 2 delete the user from the local UserDao store, 1 and 3 update its
					// stored follow type if present; 2 and 3 also show the "followed" label.
					switch (followType) {
					case -1:
						users.get(position).setFollowType(-1);
						setFollowedLabel(tvBeenFollowed, false);
						tvButton.setText(R.string.follow_action);
						layoutInnerButton
								.setBackgroundResource(R.drawable.choose_button_bg);

						UserDao.deleteUser(getApplicationContext(),
								currentUserId, users.get(position)
										.getTargetId());
						break;

					case 1:
						users.get(position).setFollowType(1);
						setFollowedLabel(tvBeenFollowed, false);
						tvButton.setText(R.string.hasconcerned);
						layoutInnerButton
								.setBackgroundResource(R.drawable.choose_btn_checked);

						UserDao.updateFollowTypeIfExists(getApplicationContext(),
								currentUserId, users.get(position).getTargetId(),
								followType);
						break;

					case 2:
						users.get(position).setFollowType(2);
						setFollowedLabel(tvBeenFollowed, true);
						tvButton.setText(R.string.follow_action);
						layoutInnerButton
								.setBackgroundResource(R.drawable.choose_button_bg);

						UserDao.deleteUser(getApplicationContext(),
								currentUserId, users.get(position)
										.getTargetId());
						break;

					case 3:

						users.get(position).setFollowType(3);
						setFollowedLabel(tvBeenFollowed, true);

						tvButton.setText(R.string.hasconcerned);
						layoutInnerButton
								.setBackgroundResource(R.drawable.choose_btn_checked);

						UserDao.updateFollowTypeIfExists(getApplicationContext(),
								currentUserId, users.get(position).getTargetId(),
								followType);
						break;

					default:
						break;
					}
				}

			} else if (isSpecialList) {

			} else if (isFollowList) {

				// On my own follow list only results 1 and 3 keep the row; every other result,
				// including 0, removes it.
				if (followType == 1
						|| followType == 3) {
					int position = clickedPosition;
					int firstVibleItem = listView.getFirstVisiblePosition();
					View view = listView.getChildAt(position - firstVibleItem
							+ listView.getHeaderViewsCount());
					if (view != null) {
						ImageView ivBeenFollowed = (ImageView) view
								.findViewById(R.id.ivBeenFollowed);
						// Only cases 1 and 3 can be reached here because of the enclosing test; 3
						// shows the image marker and 1 hides it.
						switch (followType) {
						case -1:
							ivBeenFollowed.setVisibility(View.GONE);
							break;
						case 1:
							ivBeenFollowed.setVisibility(View.GONE);
							break;
						case 2:
							ivBeenFollowed.setVisibility(View.GONE);
							break;
						case 3:
							ivBeenFollowed.setVisibility(View.VISIBLE);
							break;
						}
					}

				} else {
					removeSelectedUser();
				}
			} else if (isCompanyList) {
				// A company row stays only for results 1 or 3; any other result, including a
				// missing extra, removes it.
				if (followType != 1
						&& followType != 3) {
					removeSelectedUser();
				}
			}
			break;
		}

		// Runs after the list is updated, for every result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void removeSelectedUser() {
		if (users != null && !users.isEmpty()) {
			// Removes the entry at the index saved by onItemClick and redraws the adapter.
			users.remove(clickedPosition);
			adapter.notifyDataSetChanged();
		}

		// 如果已经没有用户且没有下一页，显示空列表的提示
		if ((users == null || users.isEmpty())
				&& footerView.getVisibility() == View.GONE) {
			listView.setVisibility(View.GONE);
			if (isCompanyList) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyButton.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.no_concern_com);
				emptyButton.setText(R.string.companies_you_interested_in);
			} else if (isFollowList) {
				emptyLayout.setVisibility(View.VISIBLE);
				if (!isOtherProfile) {
					emptyText.setText(R.string.no_concern_me);
				} else {
					emptyText.setText(R.string.no_concern_him);
				}
				emptyButton.setVisibility(View.GONE);
			}
		}
	}

	protected final void showVipIcon(TextView tv) {
		Drawable drawable = getResources().getDrawable(R.drawable.me_vip);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Clears all four compound drawables, so a recycled row loses a VIP icon set earlier.
	 */
	protected static void hideVipIcon(TextView tv) {
		tv.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Looks up every row child once so the adapter can reuse them; the ids must exist in the row
	 * layout or the field stays null.
	 */
	protected static void initViewHolder(View v, ListItemViewHolder holder) {
		holder.ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
		holder.tvName = (TextView) v.findViewById(R.id.tvName);
		holder.tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		holder.tvCompany = (TextView) v.findViewById(R.id.tvCompany);
		holder.detailLayout = (LinearLayout) v.findViewById(R.id.layout_bottom_time);
		holder.extraView = (TextView) v.findViewById(R.id.tvTime);
		holder.tvBeenFollowed = (TextView) v.findViewById(R.id.tvBeenFollowed);
		holder.ivBeenFollowed = (ImageView) v.findViewById(R.id.ivBeenFollowed);
		holder.tvButton = (TextView) v.findViewById(R.id.tvButton);
		holder.ivButton = (ImageView) v.findViewById(R.id.ivButton);
		holder.footerLayout = (LinearLayout) v.findViewById(R.id.layout_inner_button);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.pb);
		holder.layoutButton = (RelativeLayout) v.findViewById(R.id.layout_button);
		holder.ivArrowRight = (ImageView) v.findViewById(R.id.iv_arrow_right);
		holder.titleView = (TextView) v.findViewById(R.id.contact_item_group_sp);
		holder.layoutTop = (RelativeLayout) v.findViewById(R.id.layout_top);
		holder.dividerView = v.findViewById(R.id.contact_item_copy_to_sp);
		holder.actionLayout = (RelativeLayout) v.findViewById(R.id.layout_inner);
		holder.layoutContainer = (LinearLayout) v.findViewById(R.id.layout_container);
	}

	/**
	 * Company rows, i.e. account type 2 or 3 or user type "2", get the company avatar options and
	 * show the industry as title; other rows show title and department joined.
	 */
	protected final void bindUser(ListItemViewHolder holder, BaseUser user) {
		// 显示头像
		boolean isCompany = CommonUtil.accountType(user.getTargetId()) == 2
				|| CommonUtil.accountType(user.getTargetId()) == 3
				|| user.getUserType().equals("2");

		if (isCompany) {
			imageLoader.displayImage(
					user.getAvatar(), holder.ivPhoto,
					ImageOptions.companyAvatarOptions);
		} else {
			imageLoader.displayImage(
					user.getAvatar(), holder.ivPhoto,
					ImageOptions.avatarOptions);
		}

		// 显示title
		holder.tvTitle.setVisibility(View.VISIBLE);
		if (isCompany) {
			String title = TextUtils.isEmpty(user.getIndustry()) ? ""
					: user.getIndustry();
			holder.tvTitle.setText(title);
			if (CommonUtil.accountType(user.getTargetId()) == 3)
				holder.tvTitle.setVisibility(View.GONE);
		} else {
			String title = TextUtils.isEmpty(user.getTitle())
					&& TextUtils.isEmpty(user.getDepartment()) ? "" : StringUtil
					.joinNames(
							StringUtil.normalize(user.getTitle()),
							StringUtil.normalize(user.getDepartment()));
			holder.tvTitle.setText(title);
		}

		// 显示名字

		holder.tvName.setText(user.getDisplayName());
		// Caps the name at 140 dp only when a subclass sets limitNameWidth.
		if (limitNameWidth) {
			holder.tvName.setMaxWidth(dimens.dpToPx(140.0f));
		}

		// 显示公司
		String company = TextUtils.isEmpty(user.getGroupName()) ? !TextUtils
				.isEmpty(user.getCompany()) ? StringUtil.normalize(user.getCompany())
				: "" : user.getGroupName();
		holder.tvCompany.setText(company);

		// Both branches are needed because rows are recycled.
		if (user.isFavorite()) {
			showVipIcon(holder.tvName);
		} else {
			hideVipIcon(holder.tvName);
		}

	}

	protected final void setupItemLayout(ListItemViewHolder holder) {
		// Own lists show only a navigation arrow; another user's list shows the follow button
		// instead.
		if (!isOtherProfile) {
			holder.layoutButton.setVisibility(View.GONE);
			holder.ivArrowRight.setVisibility(View.VISIBLE);
		} else {
			holder.layoutButton.setVisibility(View.VISIBLE);
			holder.ivArrowRight.setVisibility(View.GONE);
		}

		// Wide 90 x 60 dp photo with FIT_CENTER, which differs from the square 60 x 60 crop in
		// bindCompactUser.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DisplayHelper.getInstance(getApplicationContext()).dpToPx(90.0f),
				DisplayHelper.getInstance(getApplicationContext()).dpToPx(60.0f));
		holder.ivPhoto.setLayoutParams(params);
		holder.ivPhoto.setScaleType(ScaleType.FIT_CENTER);

		holder.detailLayout.setVisibility(View.GONE);
	}

	protected final void bindCompactUser(ListItemViewHolder holder, BaseUser user) {
		// The signed-in user's own row never gets a follow button.
		if (user.getTargetId().equals(currentUserId)) {
			holder.layoutButton.setVisibility(View.GONE);
		} else {
			holder.layoutButton.setVisibility(View.VISIBLE);
		}
		holder.ivArrowRight.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DisplayHelper.getInstance(getApplicationContext()).dpToPx(60.0f),
				DisplayHelper.getInstance(getApplicationContext()).dpToPx(60.0f));
		holder.ivPhoto.setLayoutParams(params);
		holder.ivPhoto.setScaleType(ScaleType.CENTER_CROP);
	}

	private static void setButtonBackground(ImageView ivButton, int resource) {
		ivButton.setVisibility(View.VISIBLE);
		ivButton.setBackgroundResource(resource);
	}

	/**
	 * Button visibility is set for the self case first; case 0 hides the button area, and only
	 * cases 1 and 3 show the checked "followed" state.
	 */
	protected final void bindFollowButton(ListItemViewHolder holder, BaseUser user) {
		if (user.getTargetId().equals(currentUserId)) {
			holder.layoutButton.setVisibility(View.GONE);
		} else {
			holder.layoutButton.setVisibility(View.VISIBLE);
		}

		// A follow type outside -1 to 3 changes nothing, so a recycled row keeps its earlier
		// button look.
		switch (user.getFollowType()) {
		case -1:
			setFollowedLabel(holder.tvBeenFollowed, false);
			setButtonBackground(holder.ivButton, R.drawable.btn_guanzhu_jia);
			holder.tvButton.setText(R.string.follow_action);
			holder.footerLayout.setBackgroundResource(R.drawable.choose_button_bg);
			break;

		case 0:
			holder.layoutButton.setVisibility(View.GONE);
			break;

		case 1:
			setFollowedLabel(holder.tvBeenFollowed, false);
			holder.ivButton.setBackgroundResource(R.drawable.btn_yiguanzhu_gou);
			setButtonBackground(holder.ivButton, R.drawable.btn_yiguanzhu_gou);
			holder.tvButton.setText(R.string.hasconcerned);
			holder.footerLayout.setBackgroundResource(R.drawable.choose_btn_checked);
			break;

		case 2:
			setFollowedLabel(holder.tvBeenFollowed, true);
			setButtonBackground(holder.ivButton, R.drawable.btn_guanzhu_jia);
			holder.tvButton.setText(R.string.follow_action);
			holder.footerLayout.setBackgroundResource(R.drawable.choose_button_bg);
			break;

		case 3:
			setFollowedLabel(holder.tvBeenFollowed, true);
			setButtonBackground(holder.ivButton, R.drawable.btn_yiguanzhu_gou);
			holder.tvButton.setText(R.string.hasconcerned);
			holder.footerLayout.setBackgroundResource(R.drawable.choose_btn_checked);
			break;

		}

	}

	protected final void onFollowClicked(ListItemViewHolder holder, BaseUser user,
			int position) {
		// Types 1 and 3 are already followed, so the tap opens the unfollow popup instead of
		// calling the API.
		if (user.getFollowType() == 1
				|| user.getFollowType() == 3) {
			new UnFollowPopWindow(this, new ListItemRefreshAction(this, user,
					holder.progressBar, holder.footerLayout)).show(holder.footerLayout);

		} else {
			ProgressBar progressBar = holder.progressBar;
			View layoutInnerButton = holder.footerLayout;
			// Tied to this position and user so the result can update the row later.
			BaseCommonListCallback callback = new BaseCommonListCallback(this,
					position, user);
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				try {
					// The pending flag and spinner are set before the call; the spinner replaces
					// the button, which stays INVISIBLE so the layout does not shift.
					user.setFollowPending(true);
					progressBar.setVisibility(View.VISIBLE);
					layoutInnerButton.setVisibility(View.INVISIBLE);
					// 按账号类型选择关注接口
					if (CommonUtil.accountType(user.getTargetId()) == 0) {
						FollowApi.followUser(apiType, currentUserId,
								user.getTargetId(), "0", "", "", callback);
					} else {
						FollowApi.addFollow(apiType, currentUserId,
								user.getTargetId(), "0", "", callback);
					}
				} catch (Exception e) {
					// On a thrown exception only the spinner is hidden, and the trace is printed.
					progressBar.setVisibility(View.GONE);
					e.printStackTrace();
				}
			} else {
				// With no network nothing is marked pending; only a short toast is shown.
				ToastUtil.showMessageWithDuration(getApplicationContext(),
						getString(R.string.tip_network_error),
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 设置UI这个人是否已被我关注
	 */
	private void setFollowedLabel(TextView tvFollowedLable, boolean visible) {
		// Own lists never touch the label; hiding uses INVISIBLE so the row keeps its height.
		if (isOtherProfile) { // 只在对方的列表中设置关注标签
			if (visible) {
				tvFollowedLable.setVisibility(View.VISIBLE);
				tvFollowedLable.setBackgroundColor(Color.TRANSPARENT);
				tvFollowedLable.setText(R.string.hasbeenfollowed);
			} else {
				tvFollowedLable.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected final void showLoadFailed(String errorString) {
		// Restores the "load more" text so the user can retry by tapping; clearing isLoading lets
		// scrolling trigger again.
		footerView.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);

		isLoading = false;

		// An empty or null error skips the toast; otherwise a fixed "request failed" text is
		// shown, not errorString.
		if (!TextUtils.isEmpty(errorString)) {
			ToastUtil.showMessageWithDuration(getApplicationContext(),
					getString(R.string.tip_request_failed),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 读取Intent传递过来的数据，在onCreate()方法中最先调用。
	 */
	protected abstract void readIntentData();

	/**
	 * Must assign adapter; onCreate hands it to the list right after this call.
	 */
	protected abstract void initAdapter();

	/**
	 * Runs before initAdapter, after the footer, the list setup and the empty user lists are in
	 * place.
	 */
	protected abstract void initViews();

	/**
	 * Last hook in onCreate, after the adapter is attached; its result is expected to arrive
	 * through appendUsers.
	 */
	protected abstract void loadInitialData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before anything else so intent flags such as isOtherProfile or isCompanyList are
		// set before the click handler and layout code read them.
		readIntentData();

		dimens = DisplayHelper.getInstance(getApplicationContext());
		currentUserId = PreferenceUtil.getString("userID", "");
		loginUserId = currentUserId;

		imageLoader = ImageLoader.getInstance();
		getLayoutInflater();
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.footer_load_more, null);

		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
		loadMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the same loading state as the scroll trigger, so both paths cannot request
				// at once.
				isLoading = true;
				loadMoreText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);

				// On one's own company list the page is recomputed from the held rows, e.g. 40
				// rows give page 2 and page 3 is requested; this follows row removals made in
				// onActivityResult.
				if (!isOtherProfile && (isCompanyList)) {
					currentPage = users != null ? users.size() / pageSize : 0;
				}

				loadPage(currentPage + 1);
			}
		});

		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading);
		footerView.setVisibility(View.GONE);

		listView.setVisibility(View.GONE);
		// Added as a non-selectable footer and kept hidden until appendUsers finds more pages.
		listView.addFooterView(footerView, null, false);
		listView.setOnScrollListener(this);

		currentPage = 0;

		// Created fresh here, before initViews and initAdapter run.
		users = new ArrayList<BaseUser>();
		loadedUsers = new ArrayList<BaseUser>();

		initViews();

		initAdapter();

		listView.applyAdapter(adapter);

		loadInitialData();

		// Called only after all the list setup and the first data request above.
		super.onCreate(savedInstanceState);
	}

}
