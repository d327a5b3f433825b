/*
 * Shows the feed list with pull-to-refresh, a load-more footer, a read-type filter and a new-feeds
 * banner. Loading goes through LoaderManager: loader 0 with refreshCallbacks starts in onStart and
 * restarts on each resume. Loader 1 with loadMoreCallbacks serves both pull-to-refresh
 * (refresh=true) and paging (refresh=false). The read type lives in feedType and in a per-user
 * preference; changeReadType updates the title and, when the type changes, saves it and starts a
 * refresh. The option entries open IndustryFeedActivity with ACTION_KEY_INDUSTRY 1 or 2, and
 * headlines also pass cached feeds parsed from per-type JSON.
 */
package com.pellezo.mobile.activity.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.DataBundle;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.feed.FeedItemClickListener;
import com.pellezo.mobile.feed.FeedLongClickListener;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.FeedPageResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;
import com.pellezo.mobile.view.UnFollowPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表
 */
@SuppressLint("NewApi")
public class FeedFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, OnRefreshListener {
	
	// 创建按钮
	private Button createButton;
	private Button optionButton;
	private Button backButton;
	


	private MenuHelper menuHelper;
	
	/** 选项弹出层 */
	private PopupWindow optionPopup;

	// 下拉刷新listview
	PullToRefreshListView feedListView;
	// feed adapter
	FeedAdapter feedAdapter;
	/** 列表为空时显示的视图 */
	View emptyView;
	
	// List底部的视图
	View footerView;
	// 底部"加载更多"文字
	TextView footerText;
	// 刷新的时候
	ProgressBar footerProgress;
	// 当前用户id
	String userId;
	// 新消息提示框
	View toastLayout;
	// 关闭按钮
	View toastClose;
	// 跳转按钮
	View toastRedirect;
	// 提示文字
	TextView toastText;
	// progress
	Dialog loadingDialog;
	/**
	 * Passed as the delegate of PauseOnScrollListener, which pauses image loading while scrolling
	 * and flinging and forwards scroll events to it.
	 */
	private com.cuubonandroid.sugaredlistanimations.a_2 imageScrollListener = new LoadMoreScrollListener(this);
	private FeedLongClickListener longClickHandler;
	
	final private int REQUEST_CODE_LOAD = 1003;
	/**
	 * Request code checked by onActivityResult; a RESULT_OK for it refreshes only under read type
	 * 0.
	 */
	final private int REQUEST_CODE_JUMP = 4098;
	boolean hasRefreshed = false;
	/** 是否正在加载更多 **/
	boolean loadingMore;
	
	private TextView titleText;
	
	/**
	 * -1 matches no read type, so the first changeReadType call always counts as a change: a
	 * stored 0 sets feedType to 0, saves it and starts a refresh.
	 */
	int feedType = -1;
	/** 是否有更多动态可以加载 **/
	boolean hasMore = true;
	/** 标题栏 **/
	private View titleBar;
	
	/** 接口传递的参数对象 **/
	DataBundle feedApi = new DataBundle();

	/**
	 * Bound to the main looper, so the delayed messages from showNewCountToast are handled on the
	 * UI thread.
	 */
	Handler uiHandler = new FeedMessageHandler(this, Looper.getMainLooper());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before onCreateView, which uses it for preference keys and for the long-click and
		// item listeners.
		userId = PreferenceUtil.getString("userID", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// 设置有菜单
		this.setHasOptionsMenu(true);

		// 加载视图
		View view = inflater.inflate(R.layout.fragment_feed, null);
		
		// 创建按钮
		createButton = (Button) view.findViewById(R.id.feed_btn_create_new);
		// 标题
		titleText = (TextView) view.findViewById(R.id.title_text);
		// 选项
		optionButton = (Button) view.findViewById(R.id.btn_option);
		// 返回键
		backButton = (Button) view.findViewById(R.id.feed_btn_back);
		
		feedListView = (PullToRefreshListView) view.findViewById(R.id.feed_list);

		emptyView = view.findViewById(R.id.tv_nodata);

		// 给list添加一个底部"加载更多"视图
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.feed_list_foot, null);
		// footerView is the inner view of the inflated layout; visibility and clicks are handled
		// on it, while the outer layout is what the list receives.
		footerView = layout.findViewById(R.id.feed_list_foot);
		// 一开始不显示"加载更多"
		footerView.setVisibility(View.GONE);
		footerText = (TextView) footerView.findViewById(R.id.feed_list_foot_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.feed_list_foot_progress);
		// hasMore starts true, so a fresh instance always sets the footer up as a clickable
		// load-more; the other branch applies only if hasMore was cleared before the view is
		// rebuilt.
		if (hasMore) {
			footerText.setText(getString(R.string.load_more));
			footerProgress.setVisibility(View.GONE);
			footerView.setOnClickListener(this);
		} else {
			footerText.setText(getString(R.string.no_load_more));
			footerProgress.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}

		feedListView.addFooterView(layout);

		toastLayout = view.findViewById(R.id.feed_toast_layout);
		toastClose = view.findViewById(R.id.feed_toast_close);
		toastRedirect = view.findViewById(R.id.feed_toast_redirect);
		toastText = (TextView) view.findViewById(R.id.feed_toast_text);
		titleBar = view.findViewById(R.id.title_bar);
		
		longClickHandler = new FeedLongClickListener(this, userId);

		// 监听
		// 添加新动态
		createButton.setOnClickListener(this);
		feedListView.setOnRefreshListener(this);
		feedListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, imageScrollListener));
		feedListView.setOnItemClickListener(new FeedItemClickListener(this));
		feedListView.setOnItemLongClickListener(longClickHandler);

		// 新动态提示点击事件
		toastLayout.setOnClickListener(this);
		// 关闭新动态提示按钮点击事件
		toastClose.setOnClickListener(this);
		titleBar.setOnClickListener(this);

		backButton.setOnClickListener(this);


		// 设置可见
		createButton.setVisibility(View.VISIBLE);
		optionButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);

		
		// Applies the saved read type; with no network it returns early, leaving feedType at -1
		// and the title as the layout set it.
		changeReadType(PreferenceUtil.getInt(userId, "READ_TYPE", 0));
		
		optionButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		Bundle args = new Bundle();
		args.putBoolean("refresh", true);
		
		// initLoader reuses an existing loader 0, so these args matter only the first time it is
		// created.
		this.getLoaderManager().initLoader(0, args, refreshCallbacks);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// onActivityCreated creates the adapter before the first onResume, so this restart, with
		// null args, also runs right after onStart's initLoader.
		if(feedAdapter != null) {
			this.getLoaderManager().restartLoader(0, null, refreshCallbacks);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The adapter is created once per fragment instance and rebound to each new list view when
		// the view is rebuilt.
		if(feedAdapter == null) {
			feedAdapter = new FeedAdapter(getActivity(), new FeedItemActions(this, getActivity(), userId), true);
		}
		
		// listview绑定adapter
		feedListView.applyAdapter(feedAdapter);

		menuHelper = new MenuHelper(getActivity(), optionButton, this);
	}

	@Override
	public void onDestroyView() {
		// 对话框还没有关闭则关闭
		CommonUtil.dismissDialog(getActivity(), loadingDialog);
		// The popup and the long-click dialog are also closed, so no window outlives the
		// fragment's view.
		CommonUtil.dismissPopup(getActivity(), optionPopup);
		longClickHandler.dismissDialog();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		
			// 点击标题栏回到顶部
			case R.id.title_bar:
				// Skips scrolling when the list has no children yet.
				if (feedListView != null && feedListView.getChildCount() > 0) {
					feedListView.setSelection(0);
				}
				break;
	
			// 点击了"加载更多"
			case R.id.feed_list_foot:
	
				// Shows the loading state, then detaches the pull-to-refresh listener, so a pull
				// cannot call refreshFeeds while the older page loads.
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.loading));
	
				// 设置监听到null
				feedListView.setOnRefreshListener((OnRefreshListener) null);
				
				Bundle args = new Bundle();
				args.putBoolean("refresh", false);
				// Loader 1 with refresh=false appends older feeds. refreshFeeds uses the same
				// loader id, so each restart replaces whichever load is pending.
				this.getLoaderManager().restartLoader(1, args, loadMoreCallbacks);
				break;
	
			// 点击了被转发动态的头像或者status text
			case R.id.item_feed_fw:
	
				// Only a tagged forward whose entity is a ForwardEntity opens the original feed's
				// detail.
				Feed feed = (Feed) v.getTag();
				if (feed != null && feed.getEntity() instanceof ForwardEntity && feed.getEntity() != null) {
					Feed originFeed = ((ForwardEntity) feed.getEntity()).getOriginalFeed();
					NewFeedDetailActivity.openWithFeed(getActivity(), originFeed, -1);
				}
				break;
	
			// 点击了"发表一条新动态"按钮
			case R.id.feed_btn_create_new:
	
				// 防抖动
				if (CommonUtil.isDoubleTap()) {
					return;
				}
	
				// Publishing first goes through ProfileCompletionHelper, which receives
				// FeedPublishCallback and the prompt strings for completing the profile.
				new ProfileCompletionHelper(getActivity(), userId, true, new FeedPublishCallback(FeedFragment.this)).setTextResIds(R.string.complete_personal_data_now, R.string.complete_now,
						R.string.cancel).checkCompletion(false, true);
				break;
	
			// 点击"返回"按钮
			case R.id.feed_btn_back:
				getActivity().onBackPressed();
				break;

			// 点击了选项按钮
			case R.id.btn_option:
				menuHelper.showMenu();
				break;
	
			// 点击了新动态提示
			case R.id.feed_toast_layout:
				// The tag is the count stored by showNewCountToast; only a zero count opens the
				// industry feed, and a tap with a positive count does nothing.
				if (((Integer) v.getTag()) == 0) {
					hideNewFeedsToast();
					intent = new Intent(getActivity(), IndustryFeedActivity.class);
					intent.putExtra("ACTION_KEY_INDUSTRY", 1);
					startActivity(intent);
				}
				break;
	
			// 关闭新动态提示
			case R.id.feed_toast_close:
				hideNewFeedsToast();
				break;
	
			case R.id.feed_toast_redirect:
				hideNewFeedsToast();
				break;

			// 选择全部动态
			case R.id.option_all:
				// Menu ids map to read types: all is 0, company is 3, personal is 2.
				changeReadType(0);
				break;
	
			case R.id.option_company:
				changeReadType(3);
				break;
	
			case R.id.option_personal:
				changeReadType(2);
				break;

			case R.id.option_headlines:
	
				// The popup is built once and reused; each of its entries routes back to this
				// onClick.
				if (optionPopup == null) {
	
					View view = getActivity().getLayoutInflater().inflate(R.layout.option_popup_layout, null);
	
					optionPopup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
					optionPopup.setAnimationStyle(R.style.Main_Menu_Anim);
					optionPopup.setOutsideTouchable(true);
					optionPopup.setTouchable(true);
					optionPopup.setFocusable(true);
	
					view.findViewById(R.id.option_all).setOnClickListener(this);
					view.findViewById(R.id.option_company).setOnClickListener(this);
					view.findViewById(R.id.option_personal).setOnClickListener(this);
					view.findViewById(R.id.option_industry).setOnClickListener(this);
					view.findViewById(R.id.option_headlines).setOnClickListener(this);
	
				}
				if (optionPopup != null && !getActivity().isFinishing() && optionPopup.isShowing()) {
	
				}

				// An open popup is dismissed before leaving for the headlines screen.
				if (optionPopup != null && !getActivity().isFinishing() && optionPopup.isShowing()) {
					optionPopup.dismiss();
				}

				ArrayList<Feed> feeds = new ArrayList<Feed>();
				intent = new Intent(getActivity(), IndustryFeedActivity.class);
				// Cached headlines are keyed per read type, e.g. INDUSTRY_HEADLINE_0 when feedType
				// is 0.
				String headlinesJsonStr = PreferenceUtil.getString(userId, "INDUSTRY_HEADLINE_" + feedType, null);
				if (!TextUtils.isEmpty(headlinesJsonStr)) {
					// A parse failure is caught and printed; feeds parsed before it stay in the
					// list, and invalid JSON leaves the list empty.
					try {
						JSONArray feedsArr = new JSONArray(headlinesJsonStr);
						int count = feedsArr.length();
						for (int i = 0; i < count; i++) {
							JSONObject jsonFeed = feedsArr.optJSONObject(i);
							feeds.add(FeedParser.parseFeed(jsonFeed));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The extra is added only when at least one feed was parsed.
				if (feeds.size() > 0) {
					intent.putParcelableArrayListExtra("ACTION_KEY_INDUSTRY_HEADLINE", feeds);
				}
				// Headlines use mode 2; the industry entry and the zero-count banner use 1.
				intent.putExtra("ACTION_KEY_INDUSTRY", 2);
				startActivity(intent);
				break;
			case R.id.option_industry:
				intent = new Intent(getActivity(), IndustryFeedActivity.class);
				intent.putExtra("ACTION_KEY_INDUSTRY", 1);
				startActivity(intent);
				break;
	
			default:
				break;
		}
	}
	
	@Override
	public final void onRefresh() {
		refreshFeeds();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//判断如果滚动条到底部
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && footerView != null && !loadingMore) {
			// 开始加载更多
			footerView.performClick();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_JUMP:
				Logger.debug("JUMP_TO_PUPSH resultCode=" + resultCode);
				if (resultCode == Activity.RESULT_OK) {
					// After a successful return, only the all-feeds read type (0) is refreshed.
					if (feedType == 0) {
						refreshFeeds();
					}
				}
				break;
		}
	}

	/** 无论如何都从更新处开始刷新feed */
	private void refreshFeeds() {
		Logger.debug("refreshFeeds()");
		// Runs through loadMoreCallbacks with refresh=true, not through the loader 0 callbacks.
		Bundle args = new Bundle();
		args.putBoolean("refresh", true);
		this.getLoaderManager().restartLoader(1, args, loadMoreCallbacks);
	}

	/** 隐藏新动态提示 */
	final void hideNewFeedsToast() {
		if (toastLayout != null && toastLayout.getVisibility() == View.VISIBLE) {
			toastLayout.setVisibility(View.GONE);
		}
	}

	/** 弹出取消关注的窗口 */
	void showUnFollowPopup(View view, BaseUser user) {
		new UnFollowPopWindow(getActivity(), new FollowClickCallback(this, user, view)).show(view);
	}

	/** 显示新动态数量提示 */
	void showNewCountToast(int count) {
		// The count is stored as the layout's tag for onClick. A positive count hides the close
		// and redirect buttons and posts message 69634 after one second; zero or less shows them
		// and posts it after three.
		if (toastLayout.getVisibility() != View.VISIBLE) {
			toastLayout.setVisibility(View.VISIBLE);
		}
		toastLayout.setTag(Integer.valueOf(count));
		if (count > 0) {
			String text = String.format(getString(R.string.toast_new_feeds), Integer.valueOf(count));
			toastText.setText(text);
			toastClose.setVisibility(View.GONE);
			toastRedirect.setVisibility(View.GONE);
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(69634, 1000L);
			}
		} else {
			toastText.setText(R.string.toast_new_feeds_none);
			toastClose.setVisibility(View.VISIBLE);
			toastRedirect.setVisibility(View.VISIBLE);
			if (uiHandler != null) {
				uiHandler.sendEmptyMessageDelayed(69634, 3000L);
			}
		}
	}
	

	/** 改变显示的feed类型 */
	final void changeReadType(int type) {
		// 如果网络出问题了,直接返回
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			// With no network, only a toast is shown; feedType and the title stay as they were.
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), this.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
			return;
		}
		
		// 如果改变了类型,则刷新动态列表
		if (feedType != type) {
			// A new type is saved per user at once, the list shows its refresh indicator and
			// scrolls to the top; the same type skips this but still resets the title.
			feedType = type;
			PreferenceUtil.putInt(userId, "READ_TYPE", feedType);
			PreferenceUtil.save();

			// 显示下拉刷新
			if(feedListView != null) {
				feedListView.startRefreshing();
			}

			if(feedListView != null && feedListView.getCount() > 0) {
				feedListView.setSelection(0);
			}
		}
		 
		
		// Types 2, 3 and 4 get their own titles; 0 and any other value show the all-feeds title.
		int title = R.string.feed_all;
		switch (type) {
			case 2:
				title = R.string.personal_news;
				break;
			case 3:
				title = R.string.company_news;
				break;
			case 4:
				title = R.string.industry_news;
				break;
			default:
				break;
		}
	
		if (titleText != null) {
			titleText.setText(title);
		}
	}
	
	/** 网络接口传递参数获取兴趣行业id方法 */
	final String getInterestedIndustryId() {
		// 先到shareprefererce中取,如果没有再到本地查询当前用户的数据
		String industryId = "";
		// A missing preference yields the default "-1", so the local user record is read only when
		// the preference returns an empty string.
		final String industryIdFromPreference = PreferenceUtil.getString(userId, "interested_industry_id", "-1");
		if(!TextUtils.isEmpty(industryIdFromPreference)) {
			industryId = industryIdFromPreference;
		}else {
			// 从本地读取
			final User user = new User();
			user.setUserId(userId);
			user.setUserType("1");
			
			// loadSelf fills the user with id userId and type "1"; the id then comes from
			// industry.levelOneIndustry.id, and a JSON error leaves the result as an empty string.
			UserDao.loadSelf(getActivity(), user);
			
			// 从用户所在行业中获取id即可
			try {
				if(user.getIndustry() != null) {
					JSONObject jsonIndustry = new JSONObject(user.getIndustry());
					if(jsonIndustry.has("levelOneIndustry")) {
						JSONObject jsonLevelOneIndustry = jsonIndustry.optJSONObject("levelOneIndustry");				
						industryId = jsonLevelOneIndustry.optString("id",""); // 行业ID
					}
				}
				
			} catch (JSONException e) {
			}
		}
		
		return industryId;
	}
	
	public final boolean isLoadingMore() {
		return false;
	}
	
	public Comparator<Feed> feedComparator = new FeedTimeComparator(this);

	/**
	 * Serves loader 1 for both paging and pull-to-refresh.
	 */
	private LoaderCallbacks<FeedPageResponse> loadMoreCallbacks = new FeedLoaderCallbacks(this);
	
	/**
	 * Serves loader 0, started in onStart and restarted in onResume.
	 */
	FeedCursorLoaderCallbacks refreshCallbacks = new FeedCursorLoaderCallbacks(this);
	
}
