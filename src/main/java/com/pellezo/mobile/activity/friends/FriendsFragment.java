package com.pellezo.mobile.activity.friends;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.ResultHandler;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.UnFollowPopWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The friends tab of MainActivity. In view mode 0 it lists recommended people or companies (the
 * two title tabs), page by page as the list is scrolled to its end; in view mode 1 it lists the
 * results of the advanced search (people or companies tab). Each row has a follow button. Below
 * the recommendations it offers phone contacts that can be imported.
 */
public class FriendsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    static final int PAGE_SIZE = 20;
    static final int DIALOG_TIP = 1002;

    ListView listView;
    TextView emptyView;
    View networkErrorView;
    View loadingView;
    TextView loadingTextView;
    TextView friendsTitleView;
    TextView companiesTitleView;
    View searchTabs;
    TextView peopleCountView;
    TextView companyCountView;
    SeniorSearchInputView searchInput;
    TextView contactTipView;

    /** Search results. */
    FeedListAdapter adapter;
    /** Recommended people or companies. */
    FeedListAdapter recommendAdapter;

    final FriendsHandler handler = new FriendsHandler(this);
    final ContactHelper contactHelper = new ContactHelper();

    /** 0 recommendations, 1 search results. */
    int viewMode;
    boolean showingPeople = true;
    /** A search page is loading. */
    boolean loading;
    /** A recommendation page is loading. */
    boolean isLoading;
    /** The first recommendations are still awaited (SlowWaitingTipRunnable). */
    boolean isWaiting;
    private Animation pendingAnimation;

    int peopleStatus, companyStatus, groupStatus, followerStatus;
    int peopleCurrent, peopleCount, peopleTotal;
    int companyCurrent, companyCount, companyTotal;
    int groupCurrent, groupCount, groupTotal;
    int followerCurrent, followerCount, followerTotal;
    String peopleSerialNo = "";
    List<BaseUser> peopleList = new ArrayList<BaseUser>();
    List<BaseUser> companyList = new ArrayList<BaseUser>();
    final Set<String> shownPeople = new HashSet<String>();
    final Set<String> shownCompanies = new HashSet<String>();
    String epayLevelName;
    String maxCount;
    String tipMessage;
    private int lastVisibleItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_friends, container, false);
        listView = (ListView) root.findViewById(R.id.friends_list);
        emptyView = (TextView) root.findViewById(R.id.nobody);
        networkErrorView = root.findViewById(R.id.network_error);
        loadingView = root.findViewById(R.id.loading);
        loadingTextView = (TextView) root.findViewById(R.id.loading_text);
        friendsTitleView = (TextView) root.findViewById(R.id.tab_people);
        companiesTitleView = (TextView) root.findViewById(R.id.tab_company);
        searchTabs = root.findViewById(R.id.search_tabs);
        peopleCountView = (TextView) root.findViewById(R.id.tab_search_people);
        companyCountView = (TextView) root.findViewById(R.id.tab_search_company);
        searchInput = (SeniorSearchInputView) root.findViewById(R.id.search_input);
        contactTipView = (TextView) root.findViewById(R.id.contact_tip);
        friendsTitleView.setOnClickListener(this);
        companiesTitleView.setOnClickListener(this);
        peopleCountView.setOnClickListener(this);
        companyCountView.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        contactTipView.setOnClickListener(this);
        root.findViewById(R.id.btn_search).setOnClickListener(this);
        adapter = new FeedListAdapter(getActivity(), inflater, this);
        recommendAdapter = new FeedListAdapter(getActivity(), inflater, this);
        listView.setAdapter(recommendAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isWaiting = true;
        handler.postDelayed(new SlowWaitingTipRunnable(this), 10000L);
        loadRecommend(true);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** Back leaves the search results for the recommendations. */
    @Override
    public boolean onBackPressed() {
        if (viewMode == 1) {
            showRecommend();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_follow:
            onFollowClick(v, (BaseUser) v.getTag());
            break;
        case R.id.tab_people:
            switchRecommend(true);
            break;
        case R.id.tab_company:
            switchRecommend(false);
            break;
        case R.id.tab_search_people:
            switchSearch(true);
            break;
        case R.id.tab_search_company:
            switchSearch(false);
            break;
        case R.id.btn_search:
            searchInput.hideKeyboard(getActivity());
            new ProfileCompletionHelper(getActivity(), userId, true, new FriendsRefreshListener(this))
                    .checkCompletion(false, true);
            break;
        case R.id.network_error:
            refreshList();
            break;
        case R.id.contact_tip:
            if (PreferenceUtil.getBoolean(userId, "contact_read_tip_showed", false)) {
                startContactSync();
            } else {
                new AlertDialogBuilder(getActivity()).setMessage(R.string.friends_contact_read_tip)
                        .setPositiveButton(R.string.friends_contact_import, new ContactTipClickListener(this))
                        .setNegativeButton(R.string.cancel, null).create().show();
            }
            break;
        default:
            break;
        }
    }

    private void onFollowClick(View button, BaseUser user) {
        if (user == null || user.isDirty()) {
            return;
        }
        boolean followed = user.getFollowType() == 1 || user.getFollowType() == 3;
        if (!followed && user.primary) {
            follow(user);
        } else if (followed) {
            new UnFollowPopWindow(getActivity(), new UserActionListener(this, user)).show(button);
        } else {
            new UserActionListener(this, user).onShow();
        }
    }

    /**
     * Follows the user, or unfollows one already followed. Pages and companies (primary) go
     * through addfollow/delfollow, people through followuser/cancelfollow.
     */
    final void follow(BaseUser user) {
        if (user.getFollowType() == 1 || user.getFollowType() == 3) {
            unfollow(user);
            return;
        }
        user.setDirty(true);
        user.setUserId(userId);
        currentAdapter().notifyDataSetChanged();
        if (user.primary) {
            FollowApi.addFollow(0, userId, user.getTargetId(), "0", user.vcard,
                    new FollowRequestCallback(this, user).withUser(user, 2));
        } else {
            FollowApi.followUser(0, userId, user.getTargetId(), "0", user.vcard, peopleSerialNo,
                    new FollowRequestWithActivityCallback(this, getActivity(), user).withUser(user, 0));
        }
    }

    final void unfollow(BaseUser user) {
        user.setDirty(true);
        user.setUserId(userId);
        currentAdapter().notifyDataSetChanged();
        if (user.primary) {
            FollowApi.cancelFollow(userId, user.getTargetId(),
                    new UnfollowRequestCallback(this, user).withUser(user, 3));
        } else {
            FollowApi.cancelFollow(userId, user.getTargetId(),
                    new UnfollowRequestWithActivityCallback(this, getActivity(), user).withUser(user, 1));
        }
    }

    private FeedListAdapter currentAdapter() {
        return viewMode == 0 ? recommendAdapter : adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedListAdapter current = currentAdapter();
        if (position < current.getUsers().size()) {
            BaseUser user = current.getUsers().get(position);
            if (!TextUtils.isEmpty(user.getTargetId())) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user", (android.os.Parcelable) user);
                intent.putExtra("targetId", user.getTargetId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || lastVisibleItem < currentAdapter().getCount()) {
            return;
        }
        if (viewMode == 0) {
            if (!isLoading && !isLastPage()) {
                loadRecommend(false);
            }
        } else if (!loading && !isAllLoaded()) {
            searchNextPage();
        }
    }

    // ---- recommendations

    /** Loads the recommendations of the tab shown; a full reload starts again at page 1. */
    final void loadRecommend(boolean reload) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            if (recommendAdapter.isEmpty()) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showMessageRes(getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
            return;
        }
        isLoading = true;
        if (showingPeople) {
            int page = reload ? 1 : peopleCurrent + 1;
            FollowApi.getSnsUserList(userId, page, PAGE_SIZE, "", "", "", "2", false, "", "",
                    new PeopleRecommendCallback(this, reload));
        } else {
            int page = reload ? 1 : companyCurrent + 1;
            FollowApi.getCompanyPageUsers(userId, page, PAGE_SIZE, "", "", "", "2", false, "", "",
                    new CompanyRecommendCallback(this, reload));
        }
    }

    private void switchRecommend(boolean people) {
        showingPeople = people;
        friendsTitleView.setSelected(people);
        companiesTitleView.setSelected(!people);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        recommendAdapter.clearFooter();
        recommendAdapter.setUsers(new ArrayList<BaseUser>());
        recommendAdapter.notifyDataSetChanged();
        loadRecommend(true);
    }

    final boolean isLastPage() {
        return showingPeople ? peopleCurrent >= peopleTotal : companyCurrent >= companyTotal;
    }

    /** Keeps the people not shown yet and records them as shown. */
    final List<BaseUser> filterPeople(List<BaseUser> users) {
        return filter(users, shownPeople);
    }

    final List<BaseUser> filterCompanies(List<BaseUser> users) {
        return filter(users, shownCompanies);
    }

    private static List<BaseUser> filter(List<BaseUser> users, Set<String> shown) {
        List<BaseUser> result = new ArrayList<BaseUser>();
        for (BaseUser user : users) {
            if (user.getTargetId() == null || shown.add(user.getTargetId())) {
                result.add(user);
            }
        }
        return result;
    }

    /** The first recommendations are shown: the slow-network tip ends and contacts are read. */
    final void onRecommendLoaded() {
        isWaiting = false;
        loadingTextView.setText(R.string.tip_waiting);
        new Thread(new ContactLoadTask(this)).start();
    }

    final void updateWaitingText(String text) {
        loadingTextView.setText(text);
    }

    final FriendsFragment animateView(View view, boolean fadeIn) {
        pendingAnimation = AnimationUtils.loadAnimation(getActivity(),
                fadeIn ? android.R.anim.fade_in : android.R.anim.fade_out);
        return this;
    }

    final void start(View view) {
        view.setVisibility(View.VISIBLE);
        if (pendingAnimation != null) {
            view.startAnimation(pendingAnimation);
            pendingAnimation = null;
        }
    }

    final void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Reloads the list shown (after a follow in view mode 0, or a tap on the network error). */
    final void refreshList() {
        if (viewMode == 0) {
            loadRecommend(true);
        } else {
            handleProfileBlocked();
        }
    }

    private void showRecommend() {
        viewMode = 0;
        searchTabs.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        listView.setAdapter(recommendAdapter);
        switchRecommend(true);
    }

    // ---- search

    /** The profile check let the search go ahead: search people and companies from page 1. */
    final void handleProfileBlocked() {
        if (searchInput.isQueryEmpty(true)) {
            ToastUtil.showMessageRes(getActivity(), R.string.friends_search_empty, Toast.LENGTH_SHORT);
            return;
        }
        viewMode = 1;
        peopleList = new ArrayList<BaseUser>();
        companyList = new ArrayList<BaseUser>();
        peopleCurrent = peopleCount = peopleTotal = 0;
        companyCurrent = companyCount = companyTotal = 0;
        followerCurrent = followerTotal = groupCurrent = groupTotal = 0;
        searchTabs.setVisibility(View.VISIBLE);
        adapter.setUsers(new ArrayList<BaseUser>());
        adapter.removeFooter();
        listView.setAdapter(adapter);
        switchSearchTab(showingPeople);
        search(0, 1, new SearchResultCallback(this, 0));
    }

    /**
     * The next page of the tab shown, as one list: people through FriendsListCallback, company
     * pages (groups) through GroupListCallback.
     */
    private void searchNextPage() {
        if (showingPeople) {
            search(2, Math.max(peopleCurrent, followerCurrent) + 1, new FriendsListCallback(this));
        } else {
            search(1, Math.max(companyCurrent, groupCurrent) + 1, new GroupListCallback(this));
        }
    }

    /** Type 0 searches people and companies, 1 companies, 2 people. */
    private void search(int searchType, int page, ResultHandler handler) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showMessageRes(getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
            return;
        }
        loading = true;
        FollowApi.seniorSearch(userId, searchInput.getName(), searchInput.getCompany(),
                searchInput.getDepartment(), searchInput.getTitle(), searchInput.getRegion(), "",
                searchInput.getIndustry(), String.valueOf(searchType), page, handler);
    }

    private void switchSearch(boolean people) {
        if (people == showingPeople) {
            return;
        }
        switchSearchTab(people);
        adapter.setUsers(new ArrayList<BaseUser>(people ? peopleList : companyList));
        adapter.removeFooter();
        if (isAllLoaded()) {
            adapter.showLoadedAllFooter();
        }
        adapter.notifyDataSetChanged();
    }

    private void switchSearchTab(boolean people) {
        showingPeople = people;
        peopleCountView.setSelected(people);
        companyCountView.setSelected(!people);
    }

    /** The last page loaded, by the search of both or by the one-list pages, is the last one. */
    final boolean isAllLoaded() {
        return showingPeople ? Math.max(peopleCurrent, followerCurrent) >= Math.max(peopleTotal, followerTotal)
                : Math.max(companyCurrent, groupCurrent) >= Math.max(companyTotal, groupTotal);
    }

    /** Counts above 999 show as "999+". */
    final String changeCount(int count) {
        return count > 999 ? "999+" : String.valueOf(count);
    }

    final void showTipDialog(int id, Bundle args) {
        showDialog(id, args);
    }

    @Override
    public Dialog createDialog(int id, Bundle args) {
        if (id == DIALOG_TIP) {
            return new AlertDialogBuilder(getActivity()).setMessage(tipMessage)
                    .setPositiveButton(R.string.friends_open_member, new CommodityOpenListener(this))
                    .setNegativeButton(R.string.cancel, null).create();
        }
        return super.createDialog(id, args);
    }

    // ---- phone contacts

    /**
     * Shows the names of up to five phone contacts that can still be imported; before the user's
     * contacts were first uploaded (MatchService), the offer to read the address book.
     */
    final void bindContacts(List<String> names) {
        if (contactTipView == null || names.isEmpty() && PreferenceUtil.getBoolean(userId, "contact_uploaded", false)) {
            return;
        }
        contactTipView.setText(names.isEmpty() ? getString(R.string.friends_contact_read_tip)
                : getString(R.string.friends_contact_tip, TextUtils.join("、", names)));
        contactTipView.setVisibility(View.VISIBLE);
    }

    final void startContactSync() {
        startActivity(new Intent(getActivity(), FriendsImportFromContactActivity.class));
    }

    /** Reads the signed-in user's cached phone contacts that match no user yet. */
    final class ContactHelper {
        List<String> getImportableContacts(int limit) {
            List<String> names = new ArrayList<String>();
            Context context = getActivity();
            if (context == null) {
                return names;
            }
            Cursor cursor = context.getContentResolver().query(JwProvider.CONTACT_CACHE_URI,
                    new String[] { "name" }, "userid=? AND status=-1 AND importable=1",
                    new String[] { userId }, "sort_key ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext() && names.size() < limit) {
                        if (!TextUtils.isEmpty(cursor.getString(0))) {
                            names.add(cursor.getString(0));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            return names;
        }
    }
}
