/*
 * Shows one of three lists: people followed (isSpecialList), followers (isFollowList) or followed
 * companies (isCompanyList), for either the current user or another user named in the intent. The
 * tab buttons in onClick and the intent in initViews set these flags, and loadInitialData and
 * loadPage pick the FollowApi call and callback from them. readIntentData binds the views and
 * listeners. initViews, which uses those views, then reads the intent, registers the reload
 * receiver and creates loadHandler. On the user's own follow list, search text changes, clearing
 * and reload broadcasts all post reloadTask on that handler. The follower and company tabs show
 * any cached rows first, then request the server.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.activity.message.LeaveMessageActivity;
import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.MessageDb;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.MessageItem;
import com.pellezo.mobile.net.UrlBuilder;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.CustomRelativeLayout;
import com.pellezo.mobile.view.LetterListView;
import com.pellezo.mobile.view.LetterSelectListener;
import com.pellezo.mobile.view.PullToRefreshListView;
import com.pellezo.mobile.view.SlideSearchBar;
import com.pellezo.mobile.view.TextInputCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendsActivity extends BaseCommonListActivity implements View.OnClickListener,
        LetterSelectListener, TextInputCallback {
    /**
     * When set, loadFollowList also asks the server for the first page of the current user's
     * follows, in addition to posting reloadTask.
     */
    public static boolean testMode;
    /**
     * Set by saveFollowChanges after it writes to the local user table.
     */
    boolean dataChanged;
    private WindowManager windowManager;
    TextView overlayView;
    private DelayedHideRunnable hideOverlayTask;
    boolean loading;
    /**
     * Set true when the search opens, its text changes or it gains focus. Set false on scroll, on
     * focus loss or when a row opens a profile on the follow list.
     */
    boolean needsRefresh;
    /**
     * Created at the end of initViews. reloadTask is posted on it by search changes, onClear, the
     * reload broadcast and the follow tab.
     */
    Handler loadHandler;
    private ReloadReceiver reloadReceiver;
    /**
     * The last search text applied. onTextChanged compares new text with it so that identical text
     * does not post another reload, and onClear resets it.
     */
    String searchKeyword = "";
    /**
     * Maps an index letter to a row in the adapter data. onLetterChanged adds the list's header
     * count to that row before scrolling.
     */
    HashMap<String, Integer> letterPositions = new HashMap<>();
    SlideSearchBar searchBar;
    LetterListView letterListView;
    View backgroundView;
    private Button followButton;
    private Button followedCompanyButton;
    TextView titleText;
    Button refreshButton;
    ProgressBar refreshProgress;
    RelativeLayout progressLayout;
    private LinearLayout listLayout;
    private RelativeLayout titleLayout;
    private LinearLayout tabLayout;
    private View spaceHolderView;
    private CustomRelativeLayout outerLayout;
    List<BaseUser> groupedUsers;
    private Handler hideHandler = new Handler();
    /**
     * One shared runnable instance, so every post of it from the receiver, search and tab code
     * runs the same loader.
     */
    Runnable reloadTask = new MyFriendsLoadRunnable(this);
    /**
     * Read from preferences under the current user id plus "_follow_timestamp" before each load of
     * the own follow list, then passed to getMyFollows.
     */
    String followTimestamp;

    /**
     * Sets a row's action button from followStatus. Status -1 or 1 gives the message or chat
     * label, chosen by targetId. Any other status gives the chat label for the own follow list and
     * freechat elsewhere. The image button is hidden in every branch. Example: status 3 on the own
     * follow list is first set to the chat label, then overwritten with freechat, and the
     * followed-back marker is shown.
     */
    void updateChatButton(int followStatus, ListItemViewHolder holder, String targetId) {
        if (followStatus != -1 && followStatus != 1) {
            if (isSpecialList && !isOtherProfile) {
                holder.tvButton.setText(R.string.renmaichat);
            } else {
                holder.tvButton.setText(R.string.freechat);
            }
            // Status 3 is the only status that shows tvBeenFollowed. It also forces freechat
            // whatever the list.
            if (followStatus == 3) {
                holder.tvButton.setText(R.string.freechat);
                holder.tvBeenFollowed.setVisibility(View.VISIBLE);
                holder.ivButton.setVisibility(View.GONE);
            } else {
                holder.tvBeenFollowed.setVisibility(View.GONE);
                holder.ivButton.setVisibility(View.GONE);
            }
        } else {
            // ids starting with "-" can only receive messages
            if (targetId.startsWith("-")) {
                holder.tvButton.setText(R.string.leave_message);
            } else {
                holder.tvButton.setText(R.string.renmaichat);
            }
            holder.ivButton.setVisibility(View.GONE);
            holder.tvBeenFollowed.setVisibility(View.GONE);
        }
    }

    /**
     * Always centres the chat button. Margins change only on the own follow list or the own
     * company list; rows on another profile or the follower tab keep their layout margins. The
     * casts require the row's info container to sit in a LinearLayout and the button in a
     * RelativeLayout.
     */
    void adjustItemMargins(ListItemViewHolder holder) {
        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) holder.layoutContainer.getLayoutParams();
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) holder.layoutButton.getLayoutParams();
        chatParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (!isOtherProfile && isSpecialList) {
            infoParams.leftMargin = 0;
            infoParams.rightMargin = 0;
            chatParams.leftMargin = dimens.dpToPx(10.0F);
            chatParams.rightMargin = dimens.dpToPx(10.0F);
            chatParams.rightMargin = dimens.dpToPx(18.0F);
            chatParams.bottomMargin = dimens.dpToPx(0.0F);
            chatParams.topMargin = dimens.dpToPx(10.0F);
        } else if (!isOtherProfile && isCompanyList) {
            infoParams.leftMargin = dimens.dpToPx(5.0F);
            infoParams.rightMargin = dimens.dpToPx(5.0F);
            chatParams.leftMargin = dimens.dpToPx(5.0F);
            chatParams.rightMargin = dimens.dpToPx(5.0F);
            chatParams.bottomMargin = dimens.dpToPx(2.0F);
            chatParams.topMargin = dimens.dpToPx(15.0F);
        }
    }

    /**
     * Ids starting with "-" open the leave-message screen with only the target id. Any other id
     * opens chat with the name, company, title and avatar as extras.
     */
    void startChat(BaseUser user) {
        Intent intent;
        if (user.getTargetId().startsWith("-")) {
            intent = new Intent(getApplicationContext(), LeaveMessageActivity.class);
            intent.putExtra("targetId", user.getTargetId());
        } else {
            intent = new Intent(getApplicationContext(), ChatActivity.class);
            intent.putExtra("name", user.getName());
            intent.putExtra("targetId", user.getTargetId());
            intent.putExtra("company", user.getCompany());
            intent.putExtra("title", user.getTitle());
            intent.putExtra("avatar", user.getAvatar());
        }
        startActivity(intent);
    }

    /**
     * Mirrors follow results into the local user table. Status 1 users are inserted, status -1
     * users are deleted by target id under currentUserId, and other statuses are skipped. Example:
     * statuses [1, -1, 3] insert the first user, delete the second and ignore the third. Nothing
     * happens on another user's profile or for an empty list.
     */
    void saveFollowChanges(List list) {
        if (!isOtherProfile && !list.isEmpty()) {
            List<BaseUser> followed = new ArrayList<>();
            List<String> removedIds = new ArrayList<>();
            for (BaseUser user : (List<BaseUser>) list) {
                if (user.getFollowStatus() == 1) {
                    followed.add(user);
                    continue;
                }
                if (user.getFollowStatus() == -1) {
                    removedIds.add(user.getTargetId());
                }
            }
            Context context = getApplicationContext();
            UserDao.bulkInsertUsers(context, followed);
            UserDao.deleteUserTargets(getApplicationContext(), currentUserId,
                    removedIds.toArray(new String[removedIds.size()]));
            // Set whenever the list is non-empty, even if no user had status 1 or -1.
            dataChanged = true;
        }
    }

    /**
     * Filters the current user's locally stored follows, in the DAO's order. A user is kept if the
     * keyword is a case-sensitive substring of the name, company or title, each checked in plain,
     * pinyin and initials form. Returns null when nothing is stored, and an empty list when stored
     * users exist but none match.
     */
    List<BaseUser> searchLocalUsers(String keyword) {
        List<BaseUser> saved = UserDao.getFollowingByTime(getApplicationContext(), currentUserId);
        List<BaseUser> matched = null;
        if (saved != null && !saved.isEmpty()) {
            matched = new ArrayList<>();
            for (BaseUser user : saved) {
                if (!user.getName().contains(keyword) && !user.getNamePinyin().contains(keyword)
                        && !user.getCompanyInitials().contains(keyword) && !user.getTitle().contains(keyword)
                        && !user.getCompanyPinyin().contains(keyword) && !user.getTitleInitials().contains(keyword)
                        && !user.getCompany().contains(keyword) && !user.getNameInitials().contains(keyword)
                        && !user.getTitlePinyin().contains(keyword)) {
                    continue;
                }
                matched.add(user);
            }
        }
        return matched;
    }

    /**
     * Hides the list, suggestion button and search bar first. A network error shows the
     * bad-network text and icon. Any other failure falls through to showEmptyView, which picks
     * text by tab and may show the suggestion button again.
     */
    void showLoadError(boolean networkError) {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);
        if (networkError) {
            emptyText.setText(R.string.badnetwork);
            Drawable icon = getResources().getDrawable(R.drawable.network_error);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            emptyText.setCompoundDrawables(null, icon, null, null);
        } else {
            showEmptyView();
        }
    }

    void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Only the own follow and company tabs have the refresh button. So only they swap the spinner
     * back to the button (the reverse of the btnRefresh case) and scroll to the top.
     */
    void onRefreshFinished() {
        if (!isOtherProfile && !isFollowList) {
            refreshProgress.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            listView.setSelection(0);
        }
    }

    void clearFollowNotice() {
        // looks up the stored follow message of the current user and reports it to the server
        Context context = getApplicationContext();
        Cursor cursor = MessageDb.query(context, null,
                "userId='" + currentUserId + "' and type='" + MessageType.FOLLOW.name() + "'", null,
                null);
        MessageItem notice;
        if (cursor != null) {
            // Only the first matching row is read, and the cursor is closed before any network
            // call.
            notice = cursor.moveToFirst() ? MessageDb.fromCursor(context, cursor) : null;
            cursor.close();
        } else {
            notice = null;
        }
        // Nothing is sent when no follow message is stored for this user.
        if (notice != null) {
            MessageApi.markMessageRead(currentUserId, notice.getId(), "10000", notice.getCategory(),
                    "" + notice.getTime(), "" + notice.getCount(), new MyFriendsEmptyCallback(this));
        }
    }

    /**
     * Used when a search finds nothing. Unlike showLoadError, it also hides the letter index and
     * leaves the search bar visible.
     */
    void showNoMatch() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.GONE);
        letterListView.setVisibility(View.GONE);
        emptyText.setText(R.string.nomatch);
        Drawable icon = getResources().getDrawable(R.drawable.pic_nobody);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        emptyText.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Binds the layout, views and listeners. isSpecialList is set true here, so the follow tab is
     * the default until initViews reads the intent.
     */
    @Override
    protected final void readIntentData() {
        setContentView(R.layout.my_friends);
        isSpecialList = true;
        listView = (PullToRefreshListView) findViewById(R.id.lv);
        backgroundView = findViewById(R.id.bg_view);
        searchBar = (SlideSearchBar) findViewById(R.id.searchBar);
        spaceHolderView = findViewById(R.id.spaceHolder);
        listLayout = (LinearLayout) findViewById(R.id.layout_list);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        emptyText = (TextView) findViewById(R.id.tv);
        titleText = (TextView) findViewById(R.id.tvTitle);
        // Focus goes to the title, and searchBar.clearFocus runs below, so the search field does
        // not start focused.
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        progressLayout = (RelativeLayout) findViewById(R.id.layout_pb);
        followButton = (Button) findViewById(R.id.btn_follow);
        followedCompanyButton = (Button) findViewById(R.id.btn_followed_company);
        followButton.setOnClickListener(this);
        followedCompanyButton.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        refreshProgress = (ProgressBar) findViewById(R.id.pbRefresh);
        emptyButton = (Button) findViewById(R.id.btnRecommendFollow);
        letterListView = (LetterListView) findViewById(R.id.letterList);
        outerLayout = (CustomRelativeLayout) findViewById(R.id.layout_outer);
        searchBar.setInputCallback(this);
        searchBar.clearFocus();

        refreshButton.setOnClickListener(this);
        letterListView.setLetterSelectListener(this);
        emptyButton.setOnClickListener(new OpenFriendsTabClickListener(this));

        titleLayout.setOnClickListener(new ScrollToTopClickListener(this));

        backgroundView.setOnTouchListener(new MyFriendsTouchListener(this));
        outerLayout.setSizeListener(new MyFriendsScrollListener(this));
    }

    @Override
    protected final void initViews() {
        // Registered here and unregistered in onDestroy. ReloadReceiver posts reloadTask when a
        // "reloadData" broadcast arrives.
        IntentFilter intentFilter = new IntentFilter("reloadData");
        reloadReceiver = new ReloadReceiver(this);
        registerReceiver(reloadReceiver, intentFilter);
        if (getIntent() != null) {
            // A non-empty targetId extra replaces loginUserId, the user whose lists every
            // FollowApi call in this class requests.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("targetId"))) {
                loginUserId = getIntent().getStringExtra("targetId");
            }
            // A name extra marks another user's lists. The title is built from that name, search
            // and refresh are hidden, and listLayout is hidden for ids starting with "-".
            if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                isOtherProfile = true;
                String userName = getIntent().getStringExtra("name");
                titleText.setText(StringUtil.format(getApplicationContext(), userName, getString(R.string.defriends)));
                searchBar.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                if (loginUserId.startsWith("-")) {
                    listLayout.setVisibility(View.GONE);
                } else {
                    followButton.setText(R.string.his_concerns);
                }
                followedCompanyButton.setText(R.string.hisfollowed_company);
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                // Opening from "fetch_fans" goes straight to the follower tab and clears the other
                // two flags. The title includes the name extra when one is present.
                if (getIntent().getStringExtra("from").equals("fetch_fans")) {
                    isFollowList = true;
                    isSpecialList = false;
                    isCompanyList = false;
                    String visitingName = getIntent().getStringExtra("name");
                    if (!TextUtils.isEmpty(visitingName)) {
                        titleText.setText(StringUtil.format(getApplicationContext(), getString(R.string.follow), visitingName,
                                getString(R.string.deren)));
                    } else {
                        titleText.setText(R.string.concernme);
                    }
                }
            }
        }
        progressLayout.setVisibility(View.VISIBLE);

        if (isSpecialList && !isOtherProfile) {
            listView.setDividerHeight(0);
        }

        groupedUsers = new ArrayList<>();

        updateTabs();
        // On other profiles and the follower list, items use this activity's item click, and the
        // letter index and refresh button are hidden.
        if (isOtherProfile || isFollowList) {
            listView.setOnItemClickListener(this);
            letterListView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }
        loadHandler = new MyFriendsHandler(this);
    }

    /**
     * The disabled button marks the active tab. The follower tab instead hides listLayout, and
     * with no flag set nothing changes.
     */
    private void updateTabs() {
        if (isSpecialList) {
            followButton.setEnabled(false);
            followedCompanyButton.setEnabled(true);
        } else if (isFollowList) {
            listLayout.setVisibility(View.GONE);
        } else if (isCompanyList) {
            followButton.setEnabled(true);
            followedCompanyButton.setEnabled(false);
        }
    }

    @Override
    protected final void initAdapter() {
        adapter = new VisitListAdapter(this, this, users);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack: {
                finish();
                break;
            }

            case R.id.btn_follow: {
                // Each tab case clears the shown rows before switching flags, so the previous
                // tab's rows do not stay visible while the new load runs.
                if (allUsers != null && !allUsers.isEmpty()) {
                    allUsers.clear();
                    adapter.notifyDataSetChanged();
                }
                isSpecialList = true;
                isFollowList = false;
                isCompanyList = false;
                letterListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                if (isOtherProfile) {
                    searchBar.setVisibility(View.GONE);
                } else {
                    listView.setDividerHeight(0);
                }
                updateTabs();

                // The stored timestamp is read again each time the follow tab is opened, just as
                // loadInitialData does.
                followTimestamp = PreferenceUtil.getString(currentUserId + "_follow_timestamp", "");
                progressLayout.setVisibility(View.VISIBLE);
                loadFollowList();
                break;
            }

            case R.id.btn_followed: {
                if (allUsers != null && !allUsers.isEmpty()) {
                    allUsers.clear();
                    adapter.notifyDataSetChanged();
                }
                isSpecialList = false;
                isFollowList = true;
                isCompanyList = false;
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                updateTabs();
                loadFans();
                break;
            }

            case R.id.btn_followed_company: {
                if (allUsers != null && !allUsers.isEmpty()) {
                    allUsers.clear();
                    adapter.notifyDataSetChanged();
                }
                isSpecialList = false;
                isFollowList = false;
                isCompanyList = true;
                backgroundView.setVisibility(View.GONE);
                // closeSearch restores the title and tabs, and through onClear it also posts
                // reloadTask before the company load starts.
                closeSearch();
                searchBar.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                // Company rows get a 0.7 dp divider, while the own follow list uses none.
                listView.setDividerHeight(dimens.dpToPx(0.7f));
                emptyLayout.setVisibility(View.GONE);
                updateTabs();
                progressLayout.setVisibility(View.VISIBLE);
                loadFollowedCompanies();
                break;
            }

            case R.id.btnRefresh: {
                // The spinner shows only where the refresh button exists; onRefreshFinished
                // reverses this swap.
                if (!isOtherProfile && !isFollowList) {
                    refreshButton.setVisibility(View.GONE);
                    refreshProgress.setVisibility(View.VISIBLE);
                }

                loadInitialData();
                break;
            }

            default:
                break;
        }
    }

    /**
     * On the own list, totalPages is reset and reloadTask is posted to rebuild the list from
     * loadHandler. On another user's list, the first page (20 rows, blank page argument) is
     * requested through FriendsRefreshCallback. Exceptions are printed and not rethrown.
     */
    private void loadFollowList() {
        try {
            if (!isOtherProfile) {
                totalPages = 0;

                loadHandler.post(reloadTask);

                if (testMode) {
                    Logger.debug("alex is testing", "follow timestamp: " + followTimestamp);
                    FollowApi.getMyFollows(currentUserId, loginUserId, "", "20", followTimestamp,
                            new FollowSyncCallback(this));
                }
            } else {
                FollowApi.getFollowing(currentUserId, loginUserId, "", "20", new FriendsRefreshCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the user's own followers, any cached list stored under the followers URL is shown at
     * once, and loadWithCache records this for FanRefreshCallback. A server request is always
     * made. When the "source" extra is "company", it asks for company followers instead.
     */
    private void loadFans() {
        try {
            boolean loadWithCache = false;

            if (!isOtherProfile) {
                // loads local cache
                List cached = ((JwApplication) getApplication()).getCacheManager()
                        .load(UrlBuilder.build("http://api.app.example/follow/getmyfan", currentUserId),
                                new ArrayList().getClass());
                if (cached != null && cached.size() > 0) {
                    loadWithCache = true;
                    totalPages = 0;
                    listView.setVisibility(View.VISIBLE);
                    listView.setSelection(0);
                    // Cached rows are added to loadedUsers as well as passed to appendUsers.
                    loadedUsers.addAll(cached);
                    appendUsers(cached, cached, true);
                }
            }

            FanRefreshCallback callback = new FanRefreshCallback(this, loadWithCache);

            if (!TextUtils.isEmpty(getIntent().getStringExtra("source")) && getIntent().getStringExtra("source").equals("company")) {
                FollowApi.getCompanyFollowers(currentUserId, loginUserId, "", "20", callback);
            } else {
                FollowApi.getFollowers(currentUserId, loginUserId, "", "20", callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cache-then-server order as loadFans, but for followed companies, with
     * CompanyRefreshCallback told whether cached rows were shown.
     */
    private void loadFollowedCompanies() {
        try {
            boolean loadWithCache = false;
            if (!isOtherProfile) {
                // loads local cache
                List cached = ((JwApplication) getApplication()).getCacheManager()
                        .load(UrlBuilder.build("http://api.app.example/follow/getfollowedcompany", currentUserId),
                                new ArrayList().getClass());
                if (cached != null && cached.size() > 0) {
                    loadWithCache = true;
                    totalPages = 0;
                    listView.setVisibility(View.VISIBLE);
                    listView.setSelection(0);
                    loadedUsers.addAll(cached);
                    appendUsers(cached, cached, true);
                }
            }
            FollowApi.getFollowedCompanies(currentUserId, loginUserId, "", "20", new CompanyRefreshCallback(this, loadWithCache));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void loadInitialData() {
        if (isSpecialList) {
            followTimestamp = PreferenceUtil.getString(currentUserId + "_follow_timestamp", "");
            loadFollowList();
        } else if (isFollowList) {
            loadFans();
        } else if (isCompanyList) {
            loadFollowedCompanies();
        }
    }

    @Override
    protected final void loadPage(int nextPage) {
        Logger.debug("alex is testing", "loading page: " + nextPage);
        if (isSpecialList) {
            try {
                if (!isOtherProfile) {
                    Logger.debug("alex is testing", "follow timestamp: " + followTimestamp);
                    FollowApi.getMyFollows(currentUserId, loginUserId, "" + nextPage, "20", followTimestamp,
                            new FriendsSyncCallback(this));
                } else {
                    FollowApi.getFollowing(currentUserId, loginUserId, "" + nextPage, "20", new VisitLoadCallback(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFollowList) {
            try {
                FanLoadCallback callback = new FanLoadCallback(this);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("source")) && getIntent().getStringExtra("source").equals("company")) {
                    FollowApi.getCompanyFollowers(currentUserId, loginUserId, "" + nextPage, "20",
                            callback);
                } else {
                    FollowApi.getFollowers(currentUserId, loginUserId, "" + nextPage, "20", callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isCompanyList) {
            try {
                FollowApi.getFollowedCompanies(currentUserId, loginUserId, "" + nextPage, "20", new MyFriendsListCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the text by tab: companies, then followers (own or other), otherwise follows. The
     * suggestion button appears with its own label on the own follow and own company tabs, and is
     * always hidden on the follower tab. On another user's follow or company tab, its visibility
     * is left unchanged.
     */
    final void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        if (isCompanyList) {
            emptyText.setText(R.string.no_concern_com);
        } else if (isFollowList) {
            if (!isOtherProfile) {
                emptyText.setText(R.string.no_concern_me);
            } else {
                emptyText.setText(R.string.no_concern_him);
            }
        } else {
            emptyText.setText(R.string.no_concern);
        }
        Drawable icon = getResources().getDrawable(R.drawable.pic_nobody);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        emptyText.setCompoundDrawables(null, icon, null, null);
        if (isSpecialList && !isOtherProfile) {
            searchBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(R.string.friends_you_interested_in);
        }
        if (isCompanyList && !isOtherProfile) {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(R.string.companies_you_interested_in);
        }
        if (isFollowList) {
            emptyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLetterReleased() {

    }

    /**
     * Creates the hide runnable and, on first use, an overlay window that is neither touchable nor
     * focusable and shows the chosen letter. If the letter has a recorded row, the list jumps
     * there past the header views: row 12 with one header selects 13. Each call cancels the
     * pending hide and schedules a new one, so the overlay disappears 1500 ms after the last
     * letter change.
     */
    @Override
    public final void onLetterChanged(String key) {
        if (hideOverlayTask == null) {
            hideOverlayTask = new DelayedHideRunnable(this, (byte) 0);
        }
        if (windowManager == null) {
            try {
                overlayView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.overlay, null);
                overlayView.setVisibility(View.INVISIBLE);
                int type = WindowManager.LayoutParams.TYPE_APPLICATION;
                WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                windowManager = (WindowManager) getSystemService("window");
                // Added only once, and removed again in onDestroy.
                windowManager.addView(overlayView, overlayParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (letterPositions.get(key) != null) {
            int position = letterPositions.get(key).intValue();
            listView.setSelection(position + listView.getHeaderViewsCount());
        }
        overlayView.setText(key);
        overlayView.setVisibility(View.VISIBLE);

        hideHandler.removeCallbacks(hideOverlayTask);
        hideHandler.postDelayed(hideOverlayTask, 1500L);
    }

    @Override
    protected void onDestroy() {
        if (reloadReceiver != null) {
            unregisterReceiver(reloadReceiver);
        }
        // The overlay exists only if onLetterChanged created the window manager, so this null
        // check guards the removal.
        if (windowManager != null) {
            windowManager.removeView(overlayView);
        }
        super.onDestroy();
    }

    /**
     * loading stays true until onOpen, which blocks row clicks during the transition.
     * The title and tab rows are hidden.
     */
    @Override
    public final void onClose() {
        loading = true;
        searchBar.searchOpen = false;
        setTitleVisible(false);
    }

    /**
     * Shows backgroundView, allows row clicks again and hides the letter index while the search is
     * open.
     */
    @Override
    public final void onOpen() {
        backgroundView.setVisibility(View.VISIBLE);
        loading = false;
        letterListView.setVisibility(View.GONE);
        needsRefresh = true;
    }

    /**
     * Restores the title, tabs and letter index, and hides the keyboard. The follow tab with no
     * rows gets the empty view. It returns false in every case.
     */
    @Override
    public final boolean hasContent() {
        setTitleVisible(true);
        CommonUtil.hideSoftKeyboard(this);
        backgroundView.setVisibility(View.GONE);
        letterListView.setVisibility(View.VISIBLE);
        if (adapter == null || adapter.getCount() <= 0) {
            if (isSpecialList) {
                showEmptyView();
            }
        }
        return false;
    }

    @Override
    public final void onClear() {
        // reloadTask runs again with the keyword reset to empty.
        searchKeyword = "";
        loadHandler.post(reloadTask);
    }

    @Override
    public final void onFocusLost() {
        // On the own follow list, losing focus ends the need to refresh and dismisses the
        // keyboard, just as scrolling does below.
        if (!isOtherProfile && isSpecialList) {
            needsRefresh = false;
            CommonUtil.hideSoftKeyboard(this);
        }
    }

    @Override
    public final void onTextChanged(Editable text) {
        // Every change scrolls to the top and sets needsRefresh. backgroundView shows only while
        // the text is empty.
        listView.setSelection(0);
        needsRefresh = true;
        if (!searchKeyword.equals(text.toString())) {
            if (TextUtils.isEmpty(text.toString())) {
                backgroundView.setVisibility(View.VISIBLE);
            } else {
                backgroundView.setVisibility(View.GONE);
            }
            searchKeyword = text.toString();
            loadHandler.post(reloadTask);
        }
    }

    /**
     * Order: collapse the bar, restore title, tabs and letter index through hasContent, reset the
     * bar's state, then clear the keyword and post reloadTask.
     */
    final void closeSearch() {
        searchBar.collapse();
        hasContent();
        searchBar.resetState();
        onClear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (!isOtherProfile && isSpecialList) {
            needsRefresh = false;
            CommonUtil.hideSoftKeyboard(this);
        }
    }

    @Override
    public final void onFocusChanged(boolean open) {
        if (open) {
            needsRefresh = true;
        }
    }

    /**
     * Hiding the title and tabs shows spaceHolderView in their place and gives listLayout the
     * title background. Showing them reverses both changes.
     */
    private void setTitleVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            listLayout.setBackgroundColor(Color.TRANSPARENT);
            spaceHolderView.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            listLayout.setBackgroundResource(R.drawable.title_bg);
            spaceHolderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a later back leaves the screen.
        if (searchBar != null && searchBar.isSearchOpen()) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
