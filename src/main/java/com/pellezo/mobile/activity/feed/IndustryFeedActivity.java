/*
 * Shows a pull-to-refresh list of industry news (type 1) or headlines (type 2), chosen by the
 * ACTION_KEY_INDUSTRY intent extra, with a footer row that loads more items. loadFeeds picks one
 * of three endpoints from industryType and whether an industry id was passed, then hands the reply
 * to a callback. onFeedsLoaded replaces the rows on a refresh (pageFlag 0) or appends them on
 * load-more (pageFlag 1), and sets the footer, the empty view and noMoreData. The loading flag is
 * set by loadFeeds and cleared by resetLoading; while it is set, footer clicks and scroll-to-end
 * loads are refused.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.account.SelectIndustryActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.feed.FeedItemClickListener;
import com.pellezo.mobile.feed.FeedLongClickListener;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.NewsIdCache;
import com.pellezo.mobile.model.response.FeedListResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 用户自己设置的商业情报feed流
 */
public class IndustryFeedActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Shown when a load leaves the adapter empty, and hidden again once rows arrive.
     */
    TextView noDataView;

    PullToRefreshListView listView;

    FeedAdapter adapter;

    TextView footerText;

    ProgressBar footerProgress;

    /**
     * The clickable load-more row inside the inflated footer layout. Its click handler is removed
     * after an empty page, so tapping it then does nothing.
     */
    View footerView;

    private TextView titleText;

    /**
     * Current user's id from preferences, "0" if none is stored. It is sent as userId and also
     * used as the preference namespace for last-update times.
     */
    String selfUserId;

    private View titleBar;

    /**
     * Pull-to-refresh entry point. It always requests the first page: pageFlag 0, pageSize items
     * and no ctime.
     */
    static void refreshFeeds(IndustryFeedActivity activity, int pageFlag, int count, String ctime) {
        activity.loadFeeds(0, activity.pageSize, null);
    }

    // 刷新或加载更多完成后更新列表和底部状态
    static void onFeedsLoaded(IndustryFeedActivity activity, FeedListResponse response, int pageFlag, int count) {
        // A null feed list skips every list change, but the footer steps below still run and treat
        // it as no more data.
        if (response.getFeeds() != null) {
            // For news (type 1) each item's news id is recorded in NewsIdCache. The cast requires
            // every entity in a type 1 response to be a NewsEntity.
            if (activity.industryType == 1) {
                for (Feed feed : response.getFeeds()) {
                    NewsIdCache.add(((NewsEntity) feed.getEntity()).getNewsId());
                }
            }
            // pageFlag 0 is a refresh. The time is stored under a key chosen by type, shown in the
            // pull header, and the rows are replaced outright.
            if (pageFlag == 0) {
                long currentTimeMillis = System.currentTimeMillis();
                PreferenceUtil.putLong(activity.selfUserId,
                        activity.industryType == 2 ? "INDUSTRY_HEADLINE_LAST_UPDATE" : "INDUSTRY_NEWS_LAST_UPDATE",
                        currentTimeMillis);
                PreferenceUtil.commit();
                activity.listView.setLastUpdated(currentTimeMillis);
                activity.adapter.replaceFeeds(response.getFeeds());
                activity.noDataView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // On load-more, an empty page leaves the current rows untouched. It only reveals
                // the empty view when the list was already empty.
                if (activity.adapter.getCount() == 0 && response.getFeeds().size() == 0) {
                    activity.noDataView.setVisibility(View.VISIBLE);
                }
                if (response.getFeeds().size() > 0) {
                    activity.adapter.appendFeeds(response.getFeeds());
                    activity.noDataView.setVisibility(View.GONE);
                }
            }
        }
        // The footer is hidden only after a refresh that brought nothing. After an empty load-more
        // it stays visible with blank text.
        if (pageFlag == 0 && (response.getFeeds() == null || response.getFeeds().isEmpty())) {
            activity.footerView.setVisibility(View.GONE);
        } else {
            activity.footerView.setVisibility(View.VISIBLE);
        }
        // Reattaches the pull-to-refresh listener that the footer click detached while its
        // load-more was pending.
        activity.listView.setOnRefreshListener(activity.refreshListener);
        // Any non-empty page re-enables the footer. An empty or null page sets noMoreData, which
        // the scroll handler uses to show the end-of-list toast.
        if (response.getFeeds() != null && !response.getFeeds().isEmpty()) {
            activity.footerText.setText(activity.getString(R.string.load_more));
            activity.footerView.setOnClickListener(activity);
            activity.noMoreData = false;
        } else {
            activity.footerText.setText("");
            activity.footerView.setOnClickListener(null);
            activity.noMoreData = true;
        }
        if (activity.footerProgress.isShown()) {
            activity.footerProgress.setVisibility(View.GONE);
        }
        // Ends the pull header's refreshing state on both the refresh and the load-more path.
        activity.listView.onRefreshComplete();
    }

    /**
     * Clears the in-flight flag so the footer and scroll-to-end can start the next request. It
     * always returns false.
     */
    static boolean resetLoading(IndustryFeedActivity activity, boolean loading) {
        activity.loading = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.industry_feed_layout);
        selfUserId = PreferenceUtil.getString("userID", "0");
        // When this id is absent, the right button for picking industries is shown and type 1 uses
        // the general news endpoint instead of the per-industry one.
        industryId = getIntent().getStringExtra("industry_id");

        findViewById(R.id.feed_my_top_back_btn).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        listView = (PullToRefreshListView) findViewById(R.id.feed_my_list);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnScrollListener(this);

        adapter = new FeedAdapter(IndustryFeedActivity.this, new BaseFeedActionHandler(IndustryFeedActivity.this,
                userId), false);
        // The footer layout is inflated without a parent and added to the list as a footer.
        // footerView is the clickable row inside it.
        View headView = LayoutInflater.from(IndustryFeedActivity.this).inflate(R.layout.feed_list_foot, null);
        footerView = headView.findViewById(R.id.feed_list_foot);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.feed_list_foot_progress);
        footerText = (TextView) footerView.findViewById(R.id.feed_list_foot_text);
        footerView.setOnClickListener(this);
        titleBar.setOnClickListener(this);

        listView.addFooterView(headView);

        listView.setOnItemClickListener(new FeedItemClickListener(IndustryFeedActivity.this));
        listView.setOnItemLongClickListener(new FeedLongClickListener(IndustryFeedActivity.this, userId));
        listView.applyAdapter(adapter);

        titleText = (TextView) findViewById(R.id.title_text);
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        Button rightBut = (Button) findViewById(R.id.btnRight);
        // Industry selection is offered only when the caller did not fix an industry.
        if (TextUtils.isEmpty(industryId)) {
            rightBut.setVisibility(View.VISIBLE);
            rightBut.setOnClickListener(this);
        }
        if (getIntent().hasExtra("ACTION_KEY_INDUSTRY")) {// 根据 资讯/头条 区分
            // Without this extra, industryType stays 0, no refresh starts, and loadFeeds would
            // send nothing.
            industryType = getIntent().getIntExtra("ACTION_KEY_INDUSTRY", 1);
            if (industryType == 2) {
                titleText.setText(R.string.industry_headlines);
                // Headlines handed over by the caller are shown at once, until the refresh
                // replaces them.
                if (getIntent().hasExtra("ACTION_KEY_INDUSTRY_HEADLINE")) {
                    ArrayList<Feed> feeds = getIntent().getParcelableArrayListExtra(
                            "ACTION_KEY_INDUSTRY_HEADLINE");
                    adapter.replaceFeeds(feeds);
                }
            } else {
                titleText.setText(R.string.industry_news);
            }
            listView.startRefreshing();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_list_foot:
                // Load-more is skipped while the list is empty or a request is pending.
                if (adapter == null || adapter.getCount() <= 0 || loading) {
                    break;
                }

                // Pull-to-refresh is detached until onFeedsLoaded puts the listener back.
                listView.setOnRefreshListener(null);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading));

                // The last row's news time becomes the ctime cursor. For example, a last newsTime
                // of 1500 sends ctime "1500" with pageFlag 1 and count 50. The cast requires the
                // last entity to be a NewsEntity.
                Feed feed = adapter.getFeed(adapter.getCount() - 1);
                String ctime = String.valueOf(((NewsEntity) feed.getEntity()).getNewsTime());
                loadFeeds(1, pageSize, ctime);
                break;

            case R.id.title_bar:
                // A tap on the title bar jumps back to the first row, but only if the list has
                // children.
                if (listView != null && listView.getChildCount() > 0) {
                    listView.setSelection(0);
                }
                break;

            case R.id.feed_my_top_back_btn:
                onBackPressed();
                break;

            case R.id.btnRight:
                Intent intentInd = new Intent(IndustryFeedActivity.this, SelectIndustryActivity.class);
                intentInd.putExtra("from", "feed_industry");
                // Request code 3. A RESULT_OK answer restarts the refresh in onActivityResult.
                startActivityForResult(intentInd, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * True after an empty or null page. It only drives the end-of-list toast.
     */
    boolean noMoreData;

    /**
     * Items requested per call, for both refresh and load-more.
     */
    private final int pageSize = 50;

    /**
     * 1 is news, 2 is headlines, and 0 when the starting intent lacks the type extra.
     */
    int industryType;

    private String industryId;

    /**
     * Because super is not called, neither activity state nor view hierarchy state is written to
     * the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不允许保存
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noDataView.setVisibility(View.GONE);
    }

    /**
     * True from loadFeeds until resetLoading runs.
     */
    boolean loading;

    /**
     * The field initializer runs before onCreate, so the listener exists when onCreate installs
     * it. It is also the instance that onFeedsLoaded restores.
     */
    OnRefreshListener refreshListener = new IndustryFeedRefreshListener(IndustryFeedActivity.this);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stopping the scroll on the last position (the footer row) auto-clicks the footer, unless
        // a request is pending. This turns scroll-to-end into load-more.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && footerView != null && !loading) {
            footerView.performClick();
        }
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (noMoreData) {
                View lastView = view.getChildAt(view.getChildCount() - 1);
                if (lastView != null) {
                    int top = view.getTop();
                    // The last child's bottom is relative to the list, so adding the list's top
                    // converts it to parent coordinates. Equality with the list's bottom means the
                    // last row sits flush with the edge.
                    int bottom = lastView.getBottom() + top;
                    if (view.getBottom() == bottom) {
                        ToastUtil.showMessageOnce(getApplicationContext(), R.string.no_load_more, 0, 5000);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4097 with RESULT_OK carries updated like, unlike, comment and forward state for
        // the row at mIndexFeed.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            // 更新listview数据，传入的新的feed模型
            if (data != null) {
                // The index is checked against the list's own adapter as given. Each extra falls
                // back to the current value, so a missing extra leaves that field unchanged.
                int fi = data.getIntExtra("mIndexFeed", 0);
                if (fi >= 0 && fi < listView.getAdapter().getCount()) {
                    Feed f = (Feed) listView.getAdapter().getItem(fi);
                    f.getEntity().setLiked(data.getBooleanExtra("islike", f.getEntity().isLiked()));
                    f.getEntity().setUnliked(data.getBooleanExtra("isunlike", f.getEntity().isUnliked()));
                    f.getEntity().setLikeCount(data.getIntExtra("likenum", f.getEntity().getLikeCount()));
                    f.getEntity().setUnlikeCount(data.getIntExtra("unlikenum", f.getEntity().getUnlikeCount()));
                    f.getEntity().setCommentCount(data.getIntExtra("commentnum", f.getEntity().getCommentCount()));
                    f.getEntity().setForwardCount(data.getIntExtra("fwnum", f.getEntity().getForwardCount()));
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 4097 && resultCode == 1213) {
            // Result 1213 removes a row. For example, mIndexFeed 3 with one header view removes
            // adapter position 2; out-of-range indexes are ignored.
            if (data != null) {
                int fi = data.getIntExtra("mIndexFeed", 0);
                // 减去列表头部的数量
                fi = fi - listView.getHeaderViewsCount();
                if (fi >= 0 && fi < adapter.getCount()) {
                    adapter.removeFeed(fi);
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // An industry selection came back, so the list is reloaded from the first page.
            listView.startRefreshing();
        }
    }

    /**
     * Sets loading before building the request. ctime is only sent when non-null, so a refresh
     * omits it. For any industryType other than 1 or 2, no request is made and loading stays true.
     */
    private void loadFeeds(int pageFlag, int count, String ctime) {
        loading = true;
        if (industryType == 2) {
            // Headlines use their own callback class, which gets the same pageFlag and count.
            IndustryFeedListCallback callback = new IndustryFeedListCallback(IndustryFeedActivity.this, pageFlag,
                    count);
            RequestParams params = new RequestParams();
            params.put("userId", selfUserId);
            params.put("pageflag", String.valueOf(pageFlag));
            if (ctime != null) {
                params.put("ctime", ctime);
            }
            params.put("count", String.valueOf(count));
            ApiClient.request("http://api.newsfeed.example/feed/industry_focus", params, callback);
        } else if (industryType == 1) {
            // With an industry id, the per-industry request adds fixed values: empty feedindex and
            // endindex, readtype "0", lastupdatetime "0", and ind set to the id.
            if (!TextUtils.isEmpty(industryId)) {
                IndustryFeedPageCallback callback = new IndustryFeedPageCallback(IndustryFeedActivity.this, pageFlag,
                        count);
                RequestParams params = new RequestParams();
                params.put("userId", selfUserId);
                params.put("pageflag", String.valueOf(pageFlag));
                params.put("feedindex", "");
                if (ctime != null) {
                    params.put("ctime", ctime);
                }
                params.put("endindex", "");
                params.put("readtype", "0");
                params.put("count", String.valueOf(count));
                params.put("lastupdatetime", "0");
                params.put("ind", industryId);
                ApiClient.request("http://api.newsfeed.example/feed/trial_news", params, callback);
            } else {
                IndustryFeedPageCallback callback = new IndustryFeedPageCallback(IndustryFeedActivity.this, pageFlag,
                        count);
                RequestParams params = new RequestParams();
                params.put("userId", selfUserId);
                params.put("pageflag", String.valueOf(pageFlag));
                if (ctime != null) {
                    params.put("ctime", ctime);
                }
                params.put("count", String.valueOf(count));
                ApiClient.request("http://api.newsfeed.example/feed/industry_news", params, callback);
            }
        }
    }
}
