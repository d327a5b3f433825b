/*
 * Shows one user's feed timeline, the current user's or another's given by targetId, as shares,
 * feed, news or related videos depending on the type extra (1, 0, 2, 3). loadFeeds calls
 * SocialApi.getFeedTimeline and passes the reply to MyFeedLoadCallback. Here loading acts as a
 * permit: it starts true, loadFeeds clears it when sending, and enableLoading sets it again.
 * Load-more is keyed by lastFeedId, and the footer does nothing while it is "0". Back navigation
 * reports result 1214 or 1215, and detail results patch or remove single rows.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.feed.FeedItemClickListener;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

/**
 * 用户自己的或者他人的feed流
 */

public class MyFeedActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    List<Feed> feeds;

    PullToRefreshListView listView;

    FeedAdapter adapter;

    TextView footerText;

    ProgressBar footerProgress;

    View footerView;

    RelativeLayout noDataLayout;

    private TextView titleText;

    /**
     * Owner of the shown feed. When it equals selfUserId, the user's own feed is requested. It is
     * also the namespace for the stored last-update time.
     */
    String targetId;

    String selfUserId;

    private final int pageSize = 50;

    /**
     * 0x1001 equals 4097, the request code whose results onActivityResult applies to single rows.
     */
    private final int detailRequestCode = 0x1001;

    private final int secondRequestCode = 0x1002;

    /**
     * 1 is shares, 0 is feed, 2 is news and 3 is video, matching the titles chosen in onCreate.
     */
    int feedType;

    /**
     * Starts true so the first refresh is allowed to send; see loadFeeds.
     */
    boolean loading = true;

    /**
     * Cursor for the next load-more; "0" disables the footer.
     */
    volatile String lastFeedId = "0";

    /**
     * Feed id to jump to once in type 3 lists; videoScrolled records that the jump was attempted.
     */
    String videoId = null;

    boolean videoScrolled = false;

    private String[] feedColumns = new String[]{"feedid", "type", "targetid", "name", "title", "company", "avatar",
            "content", "pic", "simageurl", "mimageurl", "time", "from_uid", "fwname", "fwuid", "fwword", "fwfid",
            "link", "newstitle", "fwnum", "commentnum", "likenum", "refer_users"};

    /**
     * Sends with pageFlag and feedid as given, always without ctime and with pageSize items.
     */
    static void requestFeeds(MyFeedActivity activity, String pageFlag, String feedid, String ctime, int count) {
        activity.loadFeeds(pageFlag, feedid, null, activity.pageSize);
    }

    /**
     * Sorts the given list in place, in the order FeedCreateTimeComparator defines.
     */
    static void sortFeeds(MyFeedActivity activity, List<Feed> list) {
        Collections.sort(list, new FeedCreateTimeComparator(activity));
    }

    /**
     * Re-arms loadFeeds so its next call sends a request. It always returns true.
     */
    static boolean enableLoading(MyFeedActivity activity, boolean loading) {
        activity.loading = true;
        return true;
    }

    // 视频相关的feed流只定位一次到指定视频
    static void scrollToVideo(MyFeedActivity activity) {
        // Runs only for type 3 with a video id and a loaded list. videoScrolled is set before the
        // search, so a missing id is not searched again.
        if (activity.feedType == 3 && !activity.videoScrolled && !TextUtils.isEmpty(activity.videoId)
                && activity.feeds != null) {
            activity.videoScrolled = true;
            int position = 0;
            for (Feed feed : activity.feeds) {
                // The position is incremented before the compare, so a match at the first feed
                // selects 1 and a match at the third selects 3. The selected position is one past
                // the feed's index in feeds.
                position++;
                if (activity.videoId.equals(feed.getFeedId())) {
                    activity.listView.setSelection(position);
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_my);

        String meName = getString(R.string.me);
        String name;
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        } else {
            name = meName;
        }
        selfUserId = PreferenceUtil.getString("userID", "0");
        targetId = getIntent().getStringExtra("targetId");
        feedType = getIntent().getIntExtra("type", 1);
        videoId = getIntent().getStringExtra("vid");
        // Account type 3 always gets the shares view, whatever type was requested.
        if (CommonUtil.accountType(targetId) == 3) {
            feedType = 1;
        }
        String title = feedType == 1 ? getString(R.string.own_share_title)
                : (feedType == 0 ? getString(R.string.own_feed_title)
                        : getString(R.string.own_news_title));

        listView = (PullToRefreshListView) findViewById(R.id.feed_my_list);
        listView.setOnScrollListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_nodata);

        adapter = new FeedAdapter(MyFeedActivity.this, new BaseFeedActionHandler(MyFeedActivity.this, userId),
                false);
        View headView = LayoutInflater.from(MyFeedActivity.this).inflate(R.layout.feed_list_foot, null);
        footerView = headView.findViewById(R.id.feed_list_foot);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.feed_list_foot_progress);
        footerText = (TextView) footerView.findViewById(R.id.feed_list_foot_text);
        footerView.setOnClickListener(this);
        listView.addFooterView(headView);

        listView.setOnItemClickListener(new FeedItemClickListener(MyFeedActivity.this));

        titleText = (TextView) findViewById(R.id.title_text);
        if (feedType == 3) {
            titleText.setText(R.string.related_video);
        } else {
            titleText.setText(StringUtil.formatTitle(getApplicationContext(), name, title));
        }

        findViewById(R.id.feed_my_top_back_btn).setOnClickListener(this);
        findViewById(R.id.title_bar).setOnClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.applyAdapter(adapter);
        // The last refresh time is read per targetId under a key chosen by feedType, and is -1
        // when none is stored.
        long lastUpdateTime = PreferenceUtil.getLong(targetId, feedType == 1?"FEED_LAST_UPDATE_PERSON":(feedType == 0?"FEED_NEWS_LAST_UPDATE_PERSON":(feedType == 2?"NEWS_LAST_UPDATE_PERSON":"VIDEO_LAST_UPDATE_PERSON")), -1);
        listView.setLastUpdated(lastUpdateTime);
        // Starts the first load as soon as the screen is built.
        listView.startRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_list_foot:
                // Without a cursor there is no next page to ask for, so load-more is skipped.
                if ("0".equals(lastFeedId)) {
                    break;
                }
                // Pull-to-refresh is detached while this load-more runs.
                listView.setOnRefreshListener(null);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading));
                // pageFlag "1" with lastFeedId requests the next page after the current rows.
                loadFeeds("1", lastFeedId, null, pageSize);
                break;

            case R.id.title_bar:
                if (listView != null && listView.getChildCount() > 0) {
                    listView.setSelection(0);
                }
                break;

            case R.id.feed_my_top_back_btn:
                // Types 0 and 1 report 1214 and type 2 reports 1215. Type 3 sets no result, so the
                // caller gets RESULT_CANCELED.
                if(feedType == 1 ||feedType == 0){
                    setResult(1214);
                }else if( feedType == 2){
                    setResult(1215);
                }
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2001 updates the forward count and 2002 the comment count of the first feed whose id
            // matches. Only that one row is refreshed.
            case 2001: {
                if (resultCode == Activity.RESULT_OK) {
                    String feedid = data.getStringExtra("feedid");
                    for (Feed feed : feeds) {
                        if (feed.getFeedId().equals(feedid)) {
                            feed.getEntity().setForwardCount(data.getIntExtra("forwardTotal", feed.getEntity().getForwardCount()));
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            }
            case 2002: {
                if (resultCode == Activity.RESULT_OK) {
                    String feedid = data.getStringExtra("feedid");
                    for (Feed feed : feeds) {
                        if (feed.getFeedId().equals(feedid)) {
                            feed.getEntity().setCommentCount(data.getIntExtra("commentTotal", feed.getEntity().getCommentCount()));
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            }
            case detailRequestCode: {
                Logger.debug("JUMP_TO_DETAIL" + " resultCode=" + resultCode);
                if (data != null && data.getExtras() != null) {
                    // A missing mIndexFeed reads as 0.
                    int fi = data.getExtras().getInt("mIndexFeed");

                    // 更新listview数据，传入的新的feed模型
                    if (resultCode == Activity.RESULT_OK && fi < listView.getAdapter().getCount()) {
                        // Here a missing extra resets its field to false or 0 rather than keeping
                        // the current value.
                        Feed feed = (Feed) listView.getAdapter().getItem(fi);
                        if (feed != null && feed.getEntity() != null) {
                            feed.getEntity().setLiked(data.getBooleanExtra("islike", false));
                            feed.getEntity().setLikeCount(data.getIntExtra("likenum", 0));
                            feed.getEntity().setCommentCount(data.getIntExtra("commentnum", 0));
                            feed.getEntity().setForwardCount(data.getIntExtra("fwnum", 0));
                            feed.getEntity().setUnliked(data.getBooleanExtra("isunlike", false));
                            adapter.notifyDataSetChanged();
                        }
                    } else if (resultCode == 1213) {
                        // 删除操作，直接删除
                        if (adapter != null) {
                            // 减去列表头部的数量
                            fi = fi - listView.getHeaderViewsCount();
                            // Result 1213 deletes the row after subtracting header views. For
                            // example, mIndexFeed 2 with one header removes adapter item 1. An
                            // empty list then shows the no-data layout and hides the footer.
                            adapter.removeFeed(fi);
                            if (adapter.getCount() <= 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                footerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Drives the end-of-list toast in onScrollStateChanged.
     */
    boolean noMoreData;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle at the last position auto-clicks the footer. Repeats are stopped by onClick's
        // lastFeedId check and by the loading permit in loadFeeds.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && footerView != null) {
            footerView.performClick();
        }
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (noMoreData) {
                View lastView = view.getChildAt(view.getChildCount() - 1);
                if (lastView != null) {
                    int top = view.getTop();
                    // Converts the last child's bottom to parent coordinates. The toast fires only
                    // when that row ends exactly at the list's bottom edge.
                    int bottom = lastView.getBottom() + top;
                    if (view.getBottom() == bottom) {
                        ToastUtil.showMessageOnce(getApplicationContext(), R.string.no_load_more, 0, 5000);
                    }
                }
            }
        }
    }

    /**
     * Sends only while the permit is set, and clears it at once. Further calls are silently
     * dropped until enableLoading runs.
     */
    final void loadFeeds(String pageFlag, String feedid, String ctime, int count) {
        if (loading) {
            loading = false;
            // The own feed is requested with a null fid; another user's feed is requested with
            // targetId.
            String fid = selfUserId.equals(targetId) ? null : targetId;
            MyFeedLoadCallback cb = new MyFeedLoadCallback(MyFeedActivity.this, pageFlag);
            SocialApi.getFeedTimeline(selfUserId, fid, feedid, ctime, String.valueOf(count),
                    pageFlag, String.valueOf(feedType), cb);
        }
    }

    /**
     * Created by the field initializer, before onCreate installs it on the list.
     */
    OnRefreshListener refreshListener = new MyFeedLoadMoreListener(MyFeedActivity.this);

    @Override
    public void onBackPressed() {
    	// Reports the same result codes as the back button, then finishes before calling super.
    	if(feedType == 1 ||feedType == 0){
            setResult(1214);
        }else if( feedType == 2){
            setResult(1215);
        }
        finish();
        super.onBackPressed();
    }

}
