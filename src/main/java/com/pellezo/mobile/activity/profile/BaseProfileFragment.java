/*
 * Abstract profile screen that subclasses fill in for people and companies. It builds a ListView
 * with a large header (avatar, action buttons, visitors, staff, related-company and video grids,
 * latest trends) and a footer (professions, educations, contact details), and puts the feed
 * adapter between them. Call order matters: onCreate creates the lists and adapters, onCreateView
 * inflates the views and chooses people or company layouts from the profile flags, and
 * onActivityCreated attaches the grid adapters and the middle counters before the first
 * updateHeader. The shared fields user, users and latestFeeds drive which sections are visible,
 * and onStart can ask SocialApi for the timeline through ProfileDataCallback. Contact strings are
 * parsed into contactItems by bindContacts and then drawn by bindContactDetails.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.SoSoMapActivity;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.activity.feed.FeedAdapter;
import com.pellezo.mobile.activity.feed.MyFeedActivity;
import com.pellezo.mobile.activity.feed.action.FeedActions;
import com.pellezo.mobile.adapter.RecentVisitAdapter;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity.FeedGeo;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.picture.PictureFragment;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must set isCompanyProfile, isCompanySubProfile and a non-null targetUserId before
 * onCreateView and onActivityCreated, because avatar height and the choice of header and middle
 * layouts are read there. The fragment is itself the click listener for every header, middle and
 * footer control.
 */
public abstract class BaseProfileFragment extends
		PictureFragment implements OnClickListener {

	/**
	 * Application context taken in onCreate; used for inflation, animations, intents and the
	 * ProfessionDao update.
	 */
	protected Context appContext;

	/**
	 * Only when this is true and the user's type is "1" do profession and education rows open
	 * their edit screens.
	 */
	protected boolean canEdit = true;
	/**
	 * The two company flags switch the avatar height and the header and middle layouts;
	 * isPersonProfile is read only by reloadIfPerson.
	 */
	protected boolean isCompanyProfile;
	protected boolean isCompanySubProfile;
	protected boolean isPersonProfile;
	/**
	 * When true and the stored iscomplete value is 0, updateHeader keeps the visitors section
	 * visible even if there are no visitors.
	 */
	protected boolean showCompleteHint;
	protected boolean initialized;

	protected LayoutInflater layoutInflater;
	protected DisplayHelper dimensionHelper;

	/**
	 * weiboId, renrenId and qqValues are scratch values filled while parsing the IM JSON in
	 * bindContacts and reset to null once turned into contact items.
	 */
	private String weiboId;
	private String renrenId;

	private String[] qqValues;

	/**
	 * Holds the last image-viewer intent built in onClick.
	 */
	protected Intent pendingIntent;

	protected RelativeLayout contentLayout;// 图片、信息布局

	protected RelativeLayout photoLayout;
	protected ImageView photoView;

	protected TextView nameView;// 名字控件
	protected String headUrl;
	/**
	 * Becomes true after the first avatar load in loadHead; later loads of a person avatar then
	 * use avatarRgbOptions instead of defaultAvatarOptions.
	 */
	protected boolean headLoaded;

	protected TextView titleView;// 公司或职位
	protected TextView companyView;// 公司或职位
	// 完善个人资料提示TextView
	protected TextView completeInfoView;
	protected ImageView clickableArrow;

	protected LinearLayout buttonsLayout;// 按钮界面
	protected Button concernButton;// 关注按钮
	protected Button chatButton;// 交谈按钮

	protected RelativeLayout profileTitleBar;// title布局
	protected TextView profileTitle;
	protected Button backButton;
	protected Button settingsButton;
	protected ImageView newPoint;

	protected LinearLayout middleLayout;// 中间布局
	// 访客布局
	protected LinearLayout outerVisitorsLayout;
	protected ProgressBar visitorsProgress;

	protected RelativeLayout recentVisitorsLayout;
	protected LinearLayout companyStaffLayout;
	protected RelativeLayout companyStaffListLayout;
	protected GridView companyStaffGrid;
	protected LinearLayout relatedCompanyLayout;
	protected RelativeLayout relatedCompanyListLayout;
	protected GridView relatedCompanyGrid;
	protected LinearLayout videoLayout;
	protected RelativeLayout videoListLayout;
	protected GridView videoGrid;

	/**
	 * Despite its name this grid shows recent visitors: onActivityCreated gives it userAdapter,
	 * and updateHeader shows it only when users is non-empty.
	 */
	private GridView feedGrid;

	protected LinearLayout latestTrendsLayout;// 最新动态布局
	protected TextView latestTrendsView;
	protected RelativeLayout feedEmptyLayout;
	protected RelativeLayout badNetworkLayout;
	protected TextView noContentView;
	protected LinearLayout introductionLayout;// 个人介绍布局

	// 完善行业
	protected RelativeLayout completeProfessionLayout;
	protected TextView completeProfessionView;
	protected ImageView ignoreCompleteProfessionView;

	protected TextView title;// title
	protected Button topBackButton;
	protected Button topSettingsButton;
	protected ImageView topNewPoint;

	protected RelativeLayout commonTopLayout;

	protected List<Profession> professions;
	protected List<Education> educations;
	/**
	 * Filled by addContactItems and drawn in order by bindContactDetails; a row's tag is its index
	 * in this list.
	 */
	protected List<ProfileItem> contactItems;

	/**
	 * Avatar area height in dp, 148 by default and 169.5 for company pages.
	 */
	private float avatarHeight = 148;
	/**
	 * Natural header height minus the avatar area in pixels; for example a 900px header at density
	 * 2 gives 900 - 296 = 604.
	 */
	int headerOffset;
	/**
	 * True while the floating title bar is shown by toggleTitleBar.
	 */
	boolean detailExpanded;
	int scrollOffset;

	protected RecentVisitAdapter userAdapter;
	/**
	 * Visitor list; null or empty hides the visitor grid in updateHeader.
	 */
	protected List<BaseUser> users;

	protected List<Feed> feedItems;
	protected List<Feed> cachedFeeds;
	protected FeedAdapter mainAdapter;
	/**
	 * Feeds shown in the list; its emptiness decides the latest-trends, more-button and empty
	 * views, and onActivityResult updates counters in its entries.
	 */
	protected List<Feed> latestFeeds;
	protected BaseUser user;

	protected ProgressBar loadingProgress;// 等待加载时ProgressBar
	protected Button moreFeedButton;// 更多最新动态

	/**
	 * Set to false just before an edit screen is opened for a profession or education.
	 */
	protected boolean skipRefresh;
	/**
	 * When true, onStart requests the feed timeline.
	 */
	protected boolean refreshOnStart;
	protected boolean pendingLoad;
	/**
	 * Starts true; reloadIfPerson and reloadIfCompany only ever set it back to true.
	 */
	protected boolean needsReload = true;

	protected ReferUserAdapter videosAdapter;

	protected ListView listView;
	/**
	 * Owner of the displayed profile; it is compared with userId to decide whether the timeline
	 * request names a target, and a leading "-" selects the sub middle layout.
	 */
	protected String targetUserId;

	/**
	 * Sorts the given list in place with a FeedTimeComparator bound to this fragment.
	 */
	void sortList(List list) {
		Collections.sort(list, new FeedTimeComparator(this));
	}

	// 显示或隐藏悬浮标题栏
	void toggleTitleBar(boolean show) {
		// Only the show branch uses this in_from_top animation; the hide branch loads its own
		// out_from_top animation.
		Animation animation = AnimationUtils.loadAnimation(appContext,
				R.anim.in_from_top);
		if (show) {
			titleBarOverlay.setVisibility(View.VISIBLE);
			titleBarOverlay.startAnimation(animation);
			detailExpanded = true;
		} else {
			Animation outAnimation = AnimationUtils.loadAnimation(appContext,
					R.anim.out_from_top);
			titleBarOverlay.startAnimation(outAnimation);
			titleBarOverlay.setVisibility(View.GONE);
			detailExpanded = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to be attached, since getActivity() is dereferenced.
		appContext = this.getActivity().getApplicationContext();
		layoutInflater = LayoutInflater.from(appContext);

		professions = new ArrayList<Profession>();
		educations = new ArrayList<Education>();
		contactItems = new ArrayList<ProfileItem>();

		// The current user's id from preferences, or empty if missing; the feed action handler
		// acts on behalf of this id.
		String userId = PreferenceUtil.getString("userID", "");
		mainAdapter = new FeedAdapter(getActivity(), new BaseFeedActionHandler(this,
				userId), false);
		// The adapters receive latestFeeds and users as they are when onCreate runs.
		mainAdapter.replaceFeeds(latestFeeds);
		userAdapter = new RecentVisitAdapter(getActivity(), users, true);
		videosAdapter = new ReferUserAdapter(this);

		cachedFeeds = new ArrayList<Feed>();
		dimensionHelper = DisplayHelper.getInstance(appContext);


		initialized = false;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// fragment_me holds the floating title bar and the ListView; the header and footer are
		// inflated separately below.
		View view = inflater.inflate(R.layout.fragment_me, null);

		// The floating bar and the header's own title bar share ids such as layout_titleBar,
		// top_title and btnSettings, so lookups on view and on topView return different widgets.
		titleBarOverlay = (RelativeLayout) view
				.findViewById(R.id.layout_titleBar);
		titleBarOverlay.setBackgroundColor(getResources().getColor(
				R.color.translucence));
		title = (TextView) view.findViewById(R.id.top_title);
		title.setVisibility(View.VISIBLE);
		topSettingsButton = (Button) view.findViewById(R.id.btnSettings);
		topBackButton = (Button) view.findViewById(R.id.btnBack);
		topNewPoint = (ImageView) view.findViewById(R.id.newpoint);
		listView = (ListView) view.findViewById(R.id.lv);

		View topView = inflater.inflate(R.layout.fragment_me_top, null);
		// Measuring with UNSPECIFIED in both directions gives the header's natural size before it
		// is attached, which headerOffset needs.
		topView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// 公司页面头像区域高度为169.5dp
		if (isCompanyProfile || isCompanySubProfile) {
			avatarHeight = 169.5f;
		}
		headerOffset = topView.getMeasuredHeight()
				- dimensionHelper.dpToPx(avatarHeight);
		// Header and footer are added before listView.setAdapter further down; on older Android
		// versions adding them after setAdapter throws.
		listView.addHeaderView(topView);

		commonTopLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_common_top);
		profileTitleBar = (RelativeLayout) topView
				.findViewById(R.id.layout_titleBar);
		profileTitle = (TextView) topView.findViewById(R.id.top_title);
		settingsButton = (Button) topView.findViewById(R.id.btnSettings);
		backButton = (Button) topView.findViewById(R.id.btnBack);
		newPoint = (ImageView) topView.findViewById(R.id.newpoint);
		contentLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_content);
		videoProgress = (ProgressBar) topView.findViewById(R.id.pbVideo);
		completeProfessionProgress = (ProgressBar) topView
				.findViewById(R.id.pb_complete_profession);
		buttonsLayout = (LinearLayout) topView
				.findViewById(R.id.layout_buttons);
		concernButton = (Button) topView.findViewById(R.id.btnConcern);
		chatButton = (Button) topView.findViewById(R.id.btnChat);

		middleLayout = (LinearLayout) topView.findViewById(R.id.layout_middle);
		// 访客布局
		outerVisitorsLayout = (LinearLayout) topView
				.findViewById(R.id.layout_outer_visitors);
		visitorsProgress = (ProgressBar) topView.findViewById(R.id.pbVisitors);
		recentVisitorsLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_recent_visitors);
		companyStaffLayout = (LinearLayout) topView
				.findViewById(R.id.layout_company_staff);
		companyStaffListLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_company_staff_list);
		companyStaffGrid = (GridView) topView
				.findViewById(R.id.gridCompanyStaff);
		relatedCompanyLayout = (LinearLayout) topView
				.findViewById(R.id.layout_related_comany);
		relatedCompanyListLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_related_company_list);
		relatedCompanyGrid = (GridView) topView
				.findViewById(R.id.gridRelatedCompany);
		videoLayout = (LinearLayout) topView.findViewById(R.id.layout_video);
		videoListLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_video_list);
		videoGrid = (GridView) topView.findViewById(R.id.gridVideo);

		// 最新动态布局
		latestTrendsView = (TextView) topView
				.findViewById(R.id.tvLatestTrends);

		latestTrendsLayout = (LinearLayout) topView
				.findViewById(R.id.layout_latest_trends);
		loadingProgress = (ProgressBar) topView.findViewById(R.id.pb);
		feedGrid = (GridView) topView.findViewById(R.id.gridview);

		feedEmptyLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_feed_empty);
		badNetworkLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_bad_network);
		noContentView = (TextView) topView.findViewById(R.id.no_content);
		// 完善行业资料布局
		completeProfessionLayout = (RelativeLayout) topView
				.findViewById(R.id.layout_complete_profession);

		completeProfessionView = (TextView) topView
				.findViewById(R.id.tv_complete_profession);
		ignoreCompleteProfessionView = (ImageView) topView
				.findViewById(R.id.iv_ignore_complete_profession);
		videoArrowView = (ImageView) topView.findViewById(R.id.ivArrow_video);

		introductionLayout = (LinearLayout) topView
				.findViewById(R.id.layout_introduction);

		allIntroductionLayout = (LinearLayout) topView
				.findViewById(R.id.layout_allintroduction);

		companyNoticeLayout = (LinearLayout) topView
				.findViewById(R.id.layout_company_notice);
		videoPointView = (ImageView) topView.findViewById(R.id.video_point);
		// 底部View
		footerView = inflater.inflate(R.layout.profile_footer, null);
		moreFeedButton = (Button) footerView.findViewById(R.id.btnMoreFeed);

		resumeLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_Resume);
		addMoreProfessionLayout = (LinearLayout) footerView
				.findViewById(R.id.add_more_profession);
		addMoreEducationLayout = (LinearLayout) footerView
				.findViewById(R.id.add_more_education);
		addMoreContactLayout = (LinearLayout) footerView
				.findViewById(R.id.add_more_contact);

		professionDivider = footerView.findViewById(R.id.profession_divider);
		educationDivider = footerView.findViewById(R.id.education_divider);
		contactDivider = footerView.findViewById(R.id.contact_divider);

		professionListLayout = (LinearLayout) footerView
				.findViewById(R.id.list_profession);
		educationListLayout = (LinearLayout) footerView
				.findViewById(R.id.list_education);
		detailInfoLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_detail_info);

		detailInfoTopLayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_detail_info_top);
		professionTopLayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_profession_top);
		// The more-feeds button stays hidden until the feed state is known.
		moreFeedButton.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		topView = inflater.inflate(R.layout.profile_people_top, null);

		completeInfoView = (TextView) topView
				.findViewById(R.id.tvCompleteInfo);

		// The company layout replaces the people layout here, so both layouts must define
		// layout_photo, iv_photo, tvName, tvTitle, tvCompany and iv_clickable_arrow.
		if (isCompanyProfile || isCompanySubProfile) {
			topView = inflater.inflate(R.layout.profile_company_top, null);
		}
		photoLayout = (RelativeLayout) topView.findViewById(R.id.layout_photo);
		photoView = (ImageView) topView.findViewById(R.id.iv_photo);
		nameView = (TextView) topView.findViewById(R.id.tvName);

		titleView = (TextView) topView.findViewById(R.id.tvTitle);
		companyView = (TextView) topView.findViewById(R.id.tvCompany);

		clickableArrow = (ImageView) topView
				.findViewById(R.id.iv_clickable_arrow);
		titleView.setSingleLine();
		companyView.setSingleLine();
		// The chosen photo and name block goes inside the header's content layout.
		contentLayout.addView(topView);

		// Subclass hook, run after every view field above is bound and before the listeners are
		// set.
		initViews();

		// 添加监听
		moreFeedButton.setOnClickListener(this);
		topSettingsButton.setOnClickListener(this);
		topBackButton.setOnClickListener(this);

		settingsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		concernButton.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		recentVisitorsLayout.setOnClickListener(this);
		latestTrendsLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
		companyStaffListLayout.setOnClickListener(this);
		relatedCompanyListLayout.setOnClickListener(this);
		videoListLayout.setOnClickListener(this);
		feedGrid.setOnTouchListener(new AvatarTouchListener(this));
		companyStaffGrid.setOnTouchListener(new AltButtonTouchListener(this));
		relatedCompanyGrid.setOnTouchListener(new ChatButtonTouchListener(this));
		// Feed rows from mainAdapter appear between the header and the footer.
		listView.setAdapter(mainAdapter);

		ProfileFeedItemClickListener listener = new ProfileFeedItemClickListener(this, this);

		listView.setOnItemClickListener(listener);
		videoGrid.setOnTouchListener(new MoreTouchListener(this));
		listView.setOnScrollListener(new ProfileScrollListener(this));
		titleBarOverlay.setOnTouchListener(new NoOpTouchListener(this));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Grid adapters are attached here rather than in onCreateView, then initAdapters lets
		// subclasses attach their own.
		feedGrid.setAdapter(userAdapter);
		videoGrid.setAdapter(videosAdapter);
		initAdapters();

		View middleView = layoutInflater.inflate(
				R.layout.profile_common_middle, null);

		// Sub-accounts whose target id starts with "-" and company pages use
		// profile_common_middel_sub; both middle layouts must define the ids looked up below.
		if (targetUserId.startsWith("-") || isCompanyProfile
				|| isCompanySubProfile) {
			middleView = layoutInflater.inflate(
					R.layout.profile_common_middel_sub, null);
		}

		myConcernsLayout = (RelativeLayout) middleView
				.findViewById(R.id.layout_my_concerns);
		myConcernsCountView = (TextView) middleView
				.findViewById(R.id.tvMyConcernsCount);
		whoConcernsLayout = (RelativeLayout) middleView
				.findViewById(R.id.layout_who_concerns_me);
		concernsMeCountView = (TextView) middleView
				.findViewById(R.id.tvConcernsMeCount);
		trendsLayout = (RelativeLayout) middleView
				.findViewById(R.id.layout_trends);
		trendsCountView = (TextView) middleView
				.findViewById(R.id.tvTrendsCount);
		newsLayout = (RelativeLayout) middleView
				.findViewById(R.id.layout_news);
		newsCountView = (TextView) middleView.findViewById(R.id.tvNewsCount);
		horizontalLine = middleView.findViewById(R.id.hor_line1);
		// 如果是公司成员页面，则没有水平分割线
		if (isCompanySubProfile) {
			horizontalLine.setVisibility(View.GONE);
		}
		newPopView = (ImageView) middleView.findViewById(R.id.newPop);
		myConcernsProgress = (ProgressBar) middleView.findViewById(R.id.pb1);
		concernsMeProgress = (ProgressBar) middleView.findViewById(R.id.pb2);
		trendsProgress = (ProgressBar) middleView.findViewById(R.id.pb3);
		newsProgress = (ProgressBar) middleView.findViewById(R.id.pb4);

		trendsLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		myConcernsLayout.setOnClickListener(this);
		whoConcernsLayout.setOnClickListener(this);
		// Counters become visible only once the middle view is added to the header's middle
		// layout.
		middleLayout.addView(middleView);
		// 如果是公司成员页面，则只显示公司动态
		if (isCompanySubProfile) {
			newsLayout.setVisibility(View.GONE);
			trendsLayout.setVisibility(View.VISIBLE);
		}

		// First render of the header; the offline toast is only a notice, and cached feeds may
		// still be shown.
		updateHeader();
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(),
					JwApplication.getInstance().getString(
							R.string.tip_network_error), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Runs the subclass updateContent first, then sets visitor visibility, the VIP badge, offline
	 * feed visibility and the avatar. Requires user to be non-null.
	 */
	protected final void updateHeader() {

		updateContent();
		// With no visitors the section stays visible only as a hint (showCompleteHint and an
		// iscomplete value of 0, which is also the default), and the grid is hidden.
		if ((users == null || users.isEmpty())) {
			if (showCompleteHint
					&& PreferenceUtil.getInt(userId, "iscomplete", 0) == 0) {
				outerVisitorsLayout.setVisibility(View.VISIBLE);
			} else {
				outerVisitorsLayout.setVisibility(View.GONE);
			}
			feedGrid.setVisibility(View.GONE);
		} else {
			outerVisitorsLayout.setVisibility(View.VISIBLE);
			recentVisitorsLayout.setVisibility(View.VISIBLE);
			visitorsProgress.setVisibility(View.GONE);
			feedGrid.setVisibility(View.VISIBLE);
		}
		Logger.debug("profile", user.toString());
		// The badge follows user.isFavorite().
		showVipBadge(user.isFavorite());

		// 网络有问题时
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			if ((latestFeeds != null) && (!latestFeeds.isEmpty())) {
				feedEmptyLayout.setVisibility(View.GONE);
				latestTrendsLayout.setVisibility(View.VISIBLE);
				moreFeedButton.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
			} else {
				latestTrendsLayout.setVisibility(View.GONE);
				moreFeedButton.setVisibility(View.GONE);
			}
		}
		loadHead();
	}

	/**
	 * Full refresh after data arrives: header, spinners, counters, then feed-section visibility.
	 */
	protected final void refreshAll() {
		updateHeader();
		hideProgressBars();
		updateCounts();

		// 判断布局显示
		if ((latestFeeds != null) && (!latestFeeds.isEmpty())) {
			latestTrendsLayout.setVisibility(View.VISIBLE);
			feedEmptyLayout.setVisibility(View.GONE);
			badNetworkLayout.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
		} else {
			badNetworkLayout.setVisibility(View.GONE);
			latestTrendsLayout.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.GONE);
		}

	}

	protected final void showVipBadge(boolean vip) {
		if (vip) {
			Drawable drawable = getResources().getDrawable(R.drawable.me_vip);
			// Bounds are required because setCompoundDrawables, unlike
			// setCompoundDrawablesWithIntrinsicBounds, draws nothing without them.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			nameView.setCompoundDrawables(null, null, drawable, null);
		} else {
			nameView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Chooses the ImageLoader options for the avatar. A locally synced avatar is loaded as a file
	 * URI. Company flags or user type "2" always use companyAvatarOptions. A person's first load
	 * uses defaultAvatarOptions and sets headLoaded, and later loads with a non-empty avatar use
	 * avatarRgbOptions. testMode adds logging and skips the local-file branch. user.getUserType()
	 * must be non-null on non-company pages.
	 */
	protected final void loadHead() {
		String url = user.getAvatar();

		if (AppConfig.testMode) {
			if ((headLoaded && !TextUtils.isEmpty(headUrl))
					|| (headLoaded && !TextUtils.isEmpty(user.getAvatar()))) {
				Logger.info("test head", "second load head");
				if (isCompanyProfile || isCompanySubProfile
						|| user.getUserType().equals("2")) {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.companyAvatarOptions);
				} else {
					ImageLoader
							.getInstance().displayImage(
							user.getAvatar(), photoView, ImageOptions.avatarRgbOptions);
				}
			} else {
				Logger.info("test head", "first load head");
				Logger.info("test head", user.getAvatar());
				if (isCompanyProfile || isCompanySubProfile
						|| user.getUserType().equals("2")) {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.companyAvatarOptions);
				} else {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.defaultAvatarOptions);
				}
				headLoaded = true;
			}
		} else {
			if (user.isSyncLocal()) {
				url = "file://" + url;
				ImageLoader.getInstance().displayImage(
						url, photoView,
						ImageOptions.defaultAvatarOptions);
			} else if ((headLoaded && !TextUtils.isEmpty(headUrl))
					|| (headLoaded && !TextUtils.isEmpty(user.getAvatar()))) {
				if (isCompanyProfile || isCompanySubProfile
						|| user.getUserType().equals("2")) {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.companyAvatarOptions);
				} else {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.avatarRgbOptions);
				}
			} else {
				if (isCompanyProfile || isCompanySubProfile
						|| user.getUserType().equals("2")) {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.companyAvatarOptions);
				} else {
					ImageLoader
							.getInstance()
							.displayImage(user.getAvatar(),
									photoView, ImageOptions.defaultAvatarOptions);
				}

				// Only this first-load branch sets headLoaded, so the avatarRgbOptions branch is
				// reachable only from the second call on.
				headLoaded = true;
			}
		}
	}

	/**
	 * The four middle-section spinners exist only after onActivityCreated, so this must not run
	 * before it.
	 */
	protected final void hideProgressBars() {
		myConcernsProgress.setVisibility(View.GONE);
		concernsMeProgress.setVisibility(View.GONE);
		trendsProgress.setVisibility(View.GONE);
		newsProgress.setVisibility(View.GONE);
	}

	protected final void updateCounts() {
		// Each value is turned into text by concatenation with an empty string.
		trendsCountView.setText(user.getGender() + "");
		newsCountView.setText(user.getStatus() + "");
		myConcernsCountView.setText(user.getPriority() + "");
		concernsMeCountView.setText(user.getFlags() + "");
	}

	/**
	 * Unlike refreshAll, this neither re-renders the header nor makes latestTrendsLayout visible
	 * or hides feedEmptyLayout when feeds exist.
	 */
	protected final void refreshEmptyState() {
		if ((latestFeeds != null) && (!latestFeeds.isEmpty())) {
			badNetworkLayout.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.VISIBLE);
		} else {
			badNetworkLayout.setVisibility(View.GONE);
			latestTrendsLayout.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.GONE);
		}
		hideProgressBars();
		updateCounts();
	}

	protected final void updateLatestTrends() {
		// A null list and an empty list are treated the same.
		if (latestFeeds == null || latestFeeds.size() <= 0) {
			latestTrendsLayout.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.GONE);
		} else {
			latestTrendsLayout.setVisibility(View.VISIBLE);
			badNetworkLayout.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (refreshOnStart) {
			// Scope "3" is passed straight to loadFeeds.
			loadFeeds("3");
		}
	}

	protected final void loadFeeds(String scope) {
		// On the user's own profile the target is null, otherwise targetUserId is sent. The
		// response is handled by ProfileDataCallback. userId must be non-null.
		SocialApi.getFeedTimeline(userId,
				userId.equals(targetUserId) ? null : targetUserId, "", "", "5", "", scope,
				new ProfileDataCallback(this));
	}

	/**
	 * Called in onActivityCreated after the visitor and video grids get their adapters.
	 */
	protected abstract void initAdapters();

	protected abstract void initViews();

	/**
	 * Called at the start of every updateHeader, so it runs on each refresh.
	 */
	protected abstract void updateContent();

	@Override
	public void onPictureResult(int requestCode, Object picture) {

	}

	@Override
	public void onClick(View v) {

		// Ids not listed here, including the header buttons and contact rows registered with this
		// listener, fall to default and do nothing in this method.
		switch (v.getId()) {
		case R.id.item_feed_content_image: {
			// Feed image views carry the large-image URL as their tag; a null or empty tag opens
			// nothing.
			String largeUrl = (String) v.getTag();
			if (!TextUtils.isEmpty(largeUrl)) {
				pendingIntent = new Intent(getActivity(),
						ChatImageActivity.class);
				pendingIntent.putExtra("type", "receive");
				pendingIntent.putExtra("path", largeUrl);
				getActivity().startActivity(pendingIntent);
			}
			break;
		}
		case R.id.item_feed_fw_image: {
			String largeUrl = (String) v.getTag();
			if (!TextUtils.isEmpty(largeUrl)) {
				pendingIntent = new Intent(getActivity(),
						ChatImageActivity.class);
				pendingIntent.putExtra("type", "receive");
				pendingIntent.putExtra("path", largeUrl);
				getActivity().startActivity(pendingIntent);
			}
			break;
		}
		case R.id.feed_location_text: {
			// The location view's tag is a FeedGeo; its latitude and longitude are passed on as
			// strings.
			FeedGeo geo = (FeedGeo) v.getTag();
			if (geo != null) {
				Intent intent = new Intent(getActivity(),
						SoSoMapActivity.class);
				Bundle extras = new Bundle();
				extras.putString("lat", geo.getLatitude());
				extras.putString("lon", geo.getLongitude());
				extras.putString("address", geo.getAddress());
				intent.putExtras(extras);
				getActivity().startActivity(intent);
			}
			break;
		}
		case R.id.feed_like_layout:
			FeedActions.like(getActivity(), userId, v);
			break;
		// Opens MyFeedActivity for the user's targetId with the int extra type set to 3.
		case R.id.layout_video_list: {
			Intent intent = new Intent(appContext, MyFeedActivity.class);
			intent.putExtra("targetId", user.getTargetId());
			intent.putExtra("type", 3);
			this.startActivity(intent);
		}
			break;

		default:
			break;

		}
	}

	protected final void bindProfessions() {
		// Keeps the first child, the section header, and removes the old rows so rebinding does
		// not duplicate them; for example 4 children leads to removeViews(1, 3).
		final int childCount = professionListLayout.getChildCount();
		final int removed = childCount - 1;
		if (removed > 0) {
			professionListLayout.removeViews(1, removed);
		}

		for (int i = 0; i < professions.size(); i++) {
			final Profession profession = professions.get(i);
			// Profession rows reuse the education_item layout, so school and major fields hold
			// title and company.
			View item = View.inflate(appContext, R.layout.education_item, null);
			RelativeLayout innerLayout = (RelativeLayout) item
					.findViewById(R.id.layout_inner);
			TextView title = (TextView) item.findViewById(R.id.tvSchool);
			TextView subtitle = (TextView) item.findViewById(R.id.tvMajor);
			TextView time = (TextView) item.findViewById(R.id.tvTime);
			View divider = item
					.findViewById(R.id.top_transparent_divider);
			ImageView clickableArrow = (ImageView) item
					.findViewById(R.id.iv_arrow_clickalbe);
			final RelativeLayout noticeLayout = (RelativeLayout) item
					.findViewById(R.id.layout_notice_item);
			TextView notice = (TextView) item.findViewById(R.id.tvNotice);
			final ImageView ignoreView = (ImageView) item
					.findViewById(R.id.ivIgnore);
			final ProgressBar progressBar = (ProgressBar) item
					.findViewById(R.id.pb_ignore_staff);
			divider.setVisibility(View.VISIBLE);
			clickableArrow.setVisibility(View.GONE);
			// The first row has no top divider.
			if (i == 0) {
				divider.setVisibility(View.GONE);
			}
			// getHasColNotice() must be non-null; "1" shows the colleague notice.
			if (profession.getHasColNotice().equals("1")) {
				noticeLayout.setVisibility(View.VISIBLE);
				final String desName;
				// The parent company name is used only when the config flag is on and that name is
				// non-empty; otherwise the company name is used.
				if (AppConfig.useFatherCompanyName) {
					if (!TextUtils.isEmpty(profession.getFatherCompanyName())) {
						desName = profession.getFatherCompanyName();
					} else {
						desName = profession.getCompany();
					}
				} else {
					desName = profession.getCompany();
				}
				notice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 将该职业下的同事个数变为0
						ProfessionDao.updateNoticeCounts(appContext, "0", "0",
								profession.getProfessionId());
						// The notice is hidden, and the local notice counts are set to zero,
						// before the staff screen opens.
						noticeLayout.setVisibility(View.GONE);
						CompanyStaffActivity.start(getActivity(),
								profession.getPageId(), desName);
					}
				});
				ignoreView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A spinner replaces the ignore button while the request runs; the
						// callback receives both views and the notice layout.
						progressBar.setVisibility(View.VISIBLE);
						ignoreView.setVisibility(View.GONE);
						completeProfession(noticeLayout, ignoreView,
								progressBar, profession);
					}
				});
				notice.setText(String.format(
						getString(R.string.search_colleage), desName,
						profession.getColleagueCount()));
			}
			// Editing is allowed only for user type "1" with canEdit; results come back with
			// request code 1004.
			if ("1".equals(user.getUserType()) && canEdit) {
				clickableArrow.setVisibility(View.VISIBLE);
				innerLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						skipRefresh = false;
						Intent intent = new Intent();
						intent.setClass(appContext,
								EditProfessionActivity.class);
						intent.putExtra("professionId",
								profession.getProfessionId());
						BaseProfileFragment.this.startActivityForResult(
								intent, 1004);

					}
				});
			} else {
				clickableArrow.setVisibility(View.GONE);
				innerLayout.setOnClickListener(null);
				innerLayout.setEnabled(false);
			}
			title.setText(profession.getTitle());
			// Company and department are joined with three spaces, for example "Acme   Sales";
			// with no company only the department is shown, and with neither the line is hidden.
			if (!TextUtils.isEmpty(profession.getCompany())) {
				subtitle.setText(profession.getCompany() + "   "
						+ profession.getDepartment());
				subtitle.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(profession.getDepartment())) {
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText(profession.getDepartment());
			} else {
				subtitle.setVisibility(View.GONE);
			}
			final String start = profession.getStartTime();
			final String end = profession.getEndTime();
			String timeSummary = DateFormatter.joinNonEmpty(start, end);
			// The time line is hidden when joinNonEmpty returns an empty string.
			if (!TextUtils.isEmpty(timeSummary)) {
				time.setText(timeSummary);
			} else {
				time.setVisibility(View.GONE);
			}
			professionListLayout.addView(item);
		}
	}

	protected final void completeProfession(View layout, View ignoreView,
			View progressBar, final Profession itemProfession) {
		// Sends cancelQuestion with "1" and the page id; ProfileFragmentIgnoreColleagueCallback
		// gets the row views so it can update them when the request finishes.
		ProfileApi.cancelQuestion(userId, "1", itemProfession.getPageId(),
				new ProfileFragmentIgnoreColleagueCallback(this, progressBar, ignoreView,
						layout, itemProfession));
	}

	protected final void bindEducations() {
		final int childCount = educationListLayout.getChildCount();
		// Same rule as bindProfessions: the first child stays and the old rows are removed.
		final int removed = childCount - 1;
		if (removed > 0) {
			educationListLayout.removeViews(1, removed);
		}

		for (int i = 0; i < educations.size(); i++) {
			final Education education = educations.get(i);
			View item = View.inflate(appContext, R.layout.education_item, null);
			RelativeLayout layout = (RelativeLayout) item
					.findViewById(R.id.layout_inner);
			TextView title = (TextView) item.findViewById(R.id.tvSchool);
			TextView subtitle = (TextView) item.findViewById(R.id.tvMajor);
			TextView time = (TextView) item.findViewById(R.id.tvTime);
			ImageView clickableArrow = (ImageView) item
					.findViewById(R.id.iv_arrow_clickalbe);
			View divider = item
					.findViewById(R.id.top_transparent_divider);
			divider.setVisibility(View.VISIBLE);
			if (i == 0) {
				divider.setVisibility(View.GONE);
			}
			// Editable rows pass the whole Education under the "extras" key and wait for request
			// code 1005.
			if ("1".equals(user.getUserType()) && canEdit) {
				clickableArrow.setVisibility(View.VISIBLE);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						skipRefresh = false;
						Intent intent = new Intent(appContext,
								EditEducationActivity.class);
						Bundle extras = new Bundle();
						extras.putSerializable("extras", education);
						intent.putExtras(extras);
						BaseProfileFragment.this.startActivityForResult(
								intent, 1005);
					}
				});
			} else {
				clickableArrow.setVisibility(View.GONE);
				layout.setOnClickListener(null);
				layout.setEnabled(false);
			}
			title.setText(education.getSchool());
			// Major and degree are always shown, joined by three spaces.
			subtitle.setText(education.getMajor() + "   "
					+ education.getDegree());
			final String start = education.getStartTime();
			final String end = education.getEndTime();
			String timeSummary = DateFormatter.joinNonEmpty(start, end);
			if (!TextUtils.isEmpty(timeSummary)) {
				time.setText(timeSummary);
			} else {
				time.setVisibility(View.GONE);
			}
			educationListLayout.addView(item);
		}
	}

	/**
	 * Appends to contactItems without clearing it, in this order: mobile, email, phone, address,
	 * website, fax, QQ, Weibo, Renren. The getters used with trim() must return non-null strings.
	 */
	protected final void bindContacts(BaseUser user) {
		// 手机
		if (!TextUtils.isEmpty(user.getMobile().trim())) {
			// splitValues expects JSON array text; text that is not a JSON array gives null and
			// the field is skipped.
			String[] values = splitValues(user.getMobile());
			if (values != null && values.length > 0) {
				addContactItems(values, R.string.mobilephone);
			}
		}
		// 邮箱
		if (!TextUtils.isEmpty(user.getEmail().trim())) {
			String[] values = splitValues(user.getEmail());
			if (values != null && values.length > 0) {
				addContactItems(values, R.string.email);
			}
		}
		// 电话
		if (!TextUtils.isEmpty(user.getPhone().trim())) {
			String[] values = splitValues(user.getPhone());
			if (values != null && values.length > 0) {
				addContactItems(values, R.string.telephone);
			}
		}

		// 地址
		if (!TextUtils.isEmpty(user.getAddress().trim())) {
			String[] values = splitValues(user.getAddress());
			if (values != null && values.length > 0) {
				addContactItems(values, R.string.address);
			}
		}
		// 网址
		if (!TextUtils.isEmpty(user.getWebsite().trim())) {
			String[] values = splitValues(user.getWebsite());
			if (values != null && values.length > 0) {
				addContactItems(values, R.string.website);
			}
		}

		// 传真
		if (!TextUtils.isEmpty(user.getFax().trim())) {
			// Fax is plain text split on "@@@", not JSON; for example "a@@@b" gives two items.
			String[] values = user.getFax().split("@@@");
			if (values != null && values.length > 0) {
				addContactItems(values, R.string.fax);
			}
		}

		// 即时通讯信息，格式为 {"QQ": [{"v": ...}], "WEIBO": [{"v": ...}], "RENREN": [{"v": ...}]}
		String im = user.getIm();
		if (!TextUtils.isEmpty(im)) {
			try {
				JSONObject json = new JSONObject(im);

				if (json.has("QQ")) {
					JSONArray qqArray = json
							.optJSONArray("QQ");
					if (qqArray != null) {
						// Entries that are not objects stay null and are later skipped by
						// addContactItems.
						qqValues = new String[qqArray.length()];
						for (int j = 0; j < qqArray.length(); j++) {
							JSONObject qq = qqArray.optJSONObject(j);
							if (qq != null) {
								qqValues[j] = qq.optString("v");
							}
						}
					}
				}
				if (json.has("WEIBO")) {
					JSONArray weiboArray = json
							.optJSONArray("WEIBO");
					if (weiboArray != null) {
						// Only the first Weibo and the first Renren entry are used.
						JSONObject weibo = weiboArray.optJSONObject(0);
						if (weibo != null) {
							weiboId = weibo.optString("v");
						}
					}
				}

				if (json.has("RENREN")) {
					JSONArray renrenArray = json
							.optJSONArray("RENREN");
					if (renrenArray != null) {
						JSONObject renren = renrenArray.optJSONObject(0);
						if (renren != null) {
							renrenId = renren.optString("v");
						}
					}
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw here, since the rest uses has and opt
				// calls, so a malformed string adds no IM items.
				e.printStackTrace();
			}
		}

		if (qqValues != null && qqValues.length > 0) {
			addContactItems(qqValues, R.string.qq);
			// Reset so that the next bind does not add the same QQ values again.
			qqValues = null;
		}

		if (weiboId != null) {
			String[] weibos = { new String(weiboId) };
			if (weibos.length > 0) {
				addContactItems(weibos, R.string.weibo_sina);
				weiboId = null;
			}
		}

		if (renrenId != null) {
			String[] renrens = { new String(renrenId) };
			if (renrens.length > 0) {
				addContactItems(renrens, R.string.renren);
				renrenId = null;
			}
		}

	}

	/**
	 * Turns JSON array text into strings: string elements are kept, objects give their "v" value,
	 * and other types stay null. For example ["138", {"v":"139"}] gives {"138", "139"}. Empty
	 * text, an empty array or invalid JSON gives null.
	 */
	private static String[] splitValues(String value) {
		JSONArray json;
		if (!TextUtils.isEmpty(value)) {
			try {
				json = new JSONArray(value);
				if (json.length() > 0) {
					String[] result = new String[json.length()];
					for (int j = 0; j < json.length(); j++) {
						Object jsonValue = json.opt(j);
						if (jsonValue != null) {
							if (jsonValue instanceof String) {
								result[j] = String.valueOf(jsonValue);
							} else if (jsonValue instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) jsonValue;
								result[j] = jsonObject.optString("v");
							}
						}
					}
					return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void addContactItems(String[] values, int resId) {
		// j counts every position, including skipped empty values, so itemCount is the index in
		// the original array; for example ["", "x"] gives "x" an itemCount of 1.
		int j = -1;
		for (String v : values) {
			j++;
			if (!TextUtils.isEmpty(v)) {
				ProfileItem item = new ProfileItem();
				item.itemType = resId;
				item.text = v;
				item.itemCount = j;
				contactItems.add(item);
			}
		}
	}

	protected final void bindContactDetails() {
		// The first child is kept and the old contact rows are removed before rebuilding.
		final int childCount = detailInfoLayout.getChildCount();
		final int removed = childCount - 1;
		if (removed > 0) {
			detailInfoLayout.removeViews(1, removed);
		}
		for (int i = 0; i < contactItems.size(); i++) {
			Logger.debug("test", "for" + i);
			final ProfileItem profileItem = contactItems.get(i);
			View item = View.inflate(appContext,
					R.layout.profile_detail_info_item, null);
			ImageView contactIcon = (ImageView) item
					.findViewById(R.id.iv_label);
			TextView text = (TextView) item.findViewById(R.id.tv_content);
			RelativeLayout layout = (RelativeLayout) item
					.findViewById(R.id.layout_item);
			View divider = item
					.findViewById(R.id.top_transparent_divider);
			divider.setVisibility(View.VISIBLE);
			if (i == 0) {
				divider.setVisibility(View.GONE);
			}
			// The row index is stored as the tag, and clicks go to this fragment's onClick.
			layout.setTag(i);
			layout.setOnClickListener(this);
			// itemType holds the string resource id of the contact kind; an unknown id leaves the
			// icon unset.
			switch (profileItem.itemType) {
			case R.string.mobilephone:
				contactIcon.setImageResource(R.drawable.profile_phone);
				break;
			case R.string.telephone:
				contactIcon.setImageResource(R.drawable.profile_tel);
				break;
			case R.string.fax:
				contactIcon.setImageResource(R.drawable.profile_address);
				break;
			case R.string.email:
				contactIcon.setImageResource(R.drawable.profile_mail);
				break;
			case R.string.address:
				contactIcon.setImageResource(R.drawable.profile_address);
				break;
			case R.string.website:
				contactIcon.setImageResource(R.drawable.profile_web);
				break;
			case R.string.qq:
				contactIcon.setImageResource(R.drawable.profile_qq);
				break;
			case R.string.weibo_sina:
				contactIcon.setImageResource(R.drawable.profile_sina);
				break;
			case R.string.renren:
				contactIcon.setImageResource(R.drawable.profile_renren);
				break;
			default:
				break;
			}
			text.setText(profileItem.text);
			detailInfoLayout.addView(item);
		}
	}

	protected final void reloadIfPerson() {
		if (isPersonProfile) {
			needsReload = true;
		}
	}

	protected final void reloadIfCompany() {
		if (isCompanyProfile || isCompanySubProfile) {
			needsReload = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Results without extras are ignored; 2001 updates the forward total and 2002 updates the
		// comment total of the matching feed.
		if (intent != null && intent.getExtras() != null) {
			if (requestCode == 2001
					&& resultCode == Activity.RESULT_OK) {

				String feedId = intent.getStringExtra("feedid");
				// Stops at the first feed with the same id; a missing count extra keeps the
				// current value. latestFeeds must be non-null when such a result arrives.
				for (Feed fe : latestFeeds) {
					if (fe.getFeedId().equals(feedId)) {
						int forwardTotal = intent.getIntExtra("forwardTotal",
								fe.getEntity().getForwardTotal());
						fe.getEntity().setForwardTotal(forwardTotal);
						mainAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (requestCode == 2002
					&& resultCode == Activity.RESULT_OK) {
				String feedId = intent.getStringExtra("feedid");
				for (Feed fe : latestFeeds) {
					if (fe.getFeedId().equals(feedId)) {
						int commentTotal = intent.getIntExtra("commentTotal",
								fe.getEntity().getCommentTotal());
						fe.getEntity().setCommentTotal(commentTotal);
						mainAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	protected LinearLayout resumeLayout;// 简历布局
	protected LinearLayout addMoreProfessionLayout;
	protected LinearLayout addMoreEducationLayout;
	protected LinearLayout addMoreContactLayout;
	protected LinearLayout companyNoticeLayout;

	protected View professionDivider;
	protected View educationDivider;
	protected View contactDivider;

	/**
	 * Each of these list layouts keeps its first child while the bind methods rebuild the rows
	 * after it.
	 */
	protected LinearLayout professionListLayout;
	protected LinearLayout educationListLayout;

	protected LinearLayout detailInfoLayout;
	protected RelativeLayout detailInfoTopLayout;
	protected RelativeLayout professionTopLayout;

	protected LinearLayout allIntroductionLayout;// 全部个人和商户介绍布局
	// 导航栏
	protected RelativeLayout titleBarOverlay;
	private View footerView;

	private RelativeLayout whoConcernsLayout;

	/**
	 * The four middle-section spinners and count views are bound in onActivityCreated and driven
	 * by hideProgressBars and updateCounts.
	 */
	protected ProgressBar concernsMeProgress;
	private ProgressBar myConcernsProgress;
	private ProgressBar trendsProgress;
	private ProgressBar newsProgress;
	protected ProgressBar videoProgress;
	protected ProgressBar completeProfessionProgress;
	private TextView trendsCountView;
	private TextView newsCountView;
	private TextView myConcernsCountView;
	protected TextView concernsMeCountView;
	protected RelativeLayout myConcernsLayout;
	protected RelativeLayout trendsLayout;
	protected RelativeLayout newsLayout;
	protected ImageView newPopView;
	protected ImageView videoArrowView;
	protected View horizontalLine;
	protected ImageView videoPointView;
}
