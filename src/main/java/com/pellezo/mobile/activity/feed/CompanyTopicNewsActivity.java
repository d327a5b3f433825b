/*
 * Shows the news list of one company topic. It reads a topic Feed from its intent, starts a loader
 * with CompanyTopicNewsLoaderCallbacks, and requests pages of 20 items from the topic news API,
 * fresh on pull-to-refresh or the next page when the footer is tapped or scrolled into view.
 * onFeedsLoaded puts each page into the FeedAdapter and writes it to the topic news content
 * provider, and a refresh first deletes the rows cached for this user and topic. The footer stays
 * as "load more" while full pages arrive and is hidden after a short page, at which point the
 * header count is set to the adapter's total. Results for request code 4097 patch the counters of
 * the item at the returned index.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.DataBundle;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.TopicNewsDao;
import com.pellezo.mobile.feed.FeedItemClickListener;
import com.pellezo.mobile.feed.FeedLongClickListener;
import com.pellezo.mobile.model.entity.CompanyTopicEntity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.view.TextDrawableUtil;
import com.pellezo.mobile.view.OnRefreshListener;
import com.pellezo.mobile.view.PullToRefreshListView;

import java.util.List;
import com.loopj.android.http.RequestParams;

public class CompanyTopicNewsActivity extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, OnRefreshListener {
    /**
     * Footer states used by setFooterState; state 3 has no constant and shows the spinner together
     * with the load-more text.
     */
    private static final int IDEL = 1;
    private static final int LOADING = 2;
    private static final int HIDE = 4;

    String feedId;
    String title;
    String topicId;
    String companyId;
    int newsCount;

    PullToRefreshListView listView;
    FeedAdapter adapter;
    TextView headerTitle;
    View footerView;
    TextView footerText;
    ProgressBar footerProgress;
    boolean loading;
    /**
     * Cursor sent as ctime when loading more; while it is 0 no ctime is sent.
     */
    long lastTime;
    /**
     * One request object is reused for every load, and each loadFeeds call overwrites all of the
     * fields it sends.
     */
    DataBundle request = new DataBundle();

    /**
     * The feed must carry a CompanyTopicEntity, because onCreate casts its entity to that type.
     */
    public static void start(Activity activity, Feed feed) {
        Intent intent = new Intent(activity, CompanyTopicNewsActivity.class);
        intent.putExtra("topic_feed", (Parcelable) feed);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_group_news);

        // Requires the topic_feed extra that start puts in, since the feed is used straight away.
        Feed feed = getIntent().getParcelableExtra("topic_feed");
        CompanyTopicEntity topic = (CompanyTopicEntity) feed.getEntity();
        feedId = feed.getFeedId();
        // topicId and title come from getTopicTitle and getTopicSummary; topicId is what is sent
        // as topicid to the server and stored as topicid in the cache.
        topicId = topic.getTopicTitle();
        title = topic.getTopicSummary();
        companyId = topic.getTargetId();
        newsCount = topic.getTopicViews();

        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(topic.getName());
        findViewById(R.id.btn_back).setOnClickListener(this);

        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.activity_company_group_news_header, null);
        headerTitle = (TextView) view.findViewById(R.id.company_group_news_header_title);
        listView.addHeaderView(view);
        listView.setOnItemClickListener(new FeedItemClickListener(this));
        listView.setOnItemLongClickListener(new FeedLongClickListener(this, userId));

        view = View.inflate(getApplicationContext(), R.layout.feed_list_foot, null);
        footerView = view.findViewById(R.id.feed_list_foot);
        footerText = (TextView) view.findViewById(R.id.feed_list_foot_text);
        footerProgress = (ProgressBar) view.findViewById(R.id.feed_list_foot_progress);
        footerView.setOnClickListener(this);
        listView.addFooterView(view);
        // The header shows the count carried by the topic until a short page gives the real total.
        updateHeader(title, newsCount);

        getSupportLoaderManager().initLoader(0, null,
                new CompanyTopicNewsLoaderCallbacks(this));
    }

    /**
     * Sets the title, then appends the count as text drawn on the num drawable.
     */
    private void updateHeader(String title, int count) {
        headerTitle.setText(title);
        TextDrawableUtil.appendDrawableText(
                headerTitle, String.valueOf(count),
                getResources().getDrawable(R.drawable.num),
                -1, 3, 2);
    }

    @Override
    public final void onRefresh() {

        loadFeeds(true);
    }

    private void loadFeeds(boolean isPullRequest) {

        // The getCurrentUserId() value is what goes out as userId.
        request.text1 = getCurrentUserId();
        request.text4 = topicId;
        request.text5 = companyId;
        request.count2 = 20;
        // pageflag is 2 for a pull refresh and 1 for loading more, and a refresh also sets time 0,
        // so the ctime check below leaves ctime out.
        request.count1 = isPullRequest ? 2 : 1;
        request.time1 = isPullRequest ? 0L : lastTime;
        FeedResponseHandler handler = new FeedResponseHandler(this, isPullRequest);
        RequestParams params = new RequestParams();
        params.put("userId", request.text1);
        params.put("companyid", request.text5);
        params.put("topicid", request.text4);
        params.put("pageflag", String.valueOf(request.count1));
        if (request.time1 > 0L) {
            params.put("ctime", String.valueOf(request.time1));
        }
        params.put("count", String.valueOf(request.count2));
        ApiClient.send("http://api.newsfeed.example/feed/topic_news", params, handler);
    }

    // Time of the last news item in the list, used as the cursor for the next page
    long getLastNewsTime(List<Feed> list) {
        // A null or empty list, or a last item without a NewsEntity, gives Long.MAX_VALUE; a last
        // item with news time 1000 gives 1000.
        if (list != null && !list.isEmpty()) {
            Feed feed = list.get(list.size() - 1);
            if (feed.getEntity() instanceof NewsEntity) {
                return ((NewsEntity) feed.getEntity()).getNewsTime();
            }
        }
        return Long.MAX_VALUE;
    }

    void onFeedsLoaded(List<Feed> list, boolean isPullRequest) {
        // A refresh deletes this user's cached rows for the topic before the new page is inserted,
        // so rows from before the refresh are dropped, while loading more only appends.
        if (isPullRequest) {
            TopicNewsDao.deleteFeeds(getApplicationContext(), getCurrentUserId(), topicId);
            adapter.replaceFeeds(list);
        } else {
            adapter.appendFeeds(list);
        }
        // cache the loaded news of this topic
        Context context = getApplicationContext();
        String user = getCurrentUserId();
        // Every non-null feed must hold a NewsEntity, because the entity is cast without a check;
        // a null feed still yields a row holding only topicid.
        if (list != null && list.size() != 0) {
            int size = list.size();
            ContentValues[] valuesArray = new ContentValues[size];
            for (int index = 0; index < size; index++) {
                Feed feed = list.get(index);
                ContentValues values = new ContentValues();
                values.put("topicid", topicId);
                if (feed != null) {
                    // The current user id is written into the feed object as well as into its row.
                    feed.setUserId(user);
                    values.put("feedid", feed.getFeedId());
                    values.put("userid", feed.getUserId());
                    values.put("indexing", feed.getIndexing());
                    values.put("type", feed.getType());
                    FeedEntity entity = feed.getEntity();
                    values.put("targetid", entity.getTargetId());
                    values.put("avatar", entity.getAvatar());
                    values.put("name", entity.getName());
                    values.put("title", entity.getTitle());
                    values.put("company", entity.getCompany());
                    values.put("department", entity.getDepartment());
                    values.put("isvip", entity.isVip());
                    values.put("time", entity.getTime());
                    values.put("from_uid", entity.getFromUid());
                    values.put("fwnum", entity.getForwardCount());
                    values.put("commentnum", entity.getCommentCount());
                    values.put("likenum", entity.getLikeCount());
                    values.put("unlikenum", entity.getUnlikeCount());
                    values.put("islike", entity.isLike());
                    values.put("isunlike", entity.isUnlike());
                    values.put("newstitle", ((NewsEntity) entity).getNewsTitle());
                    values.put("content", ((NewsEntity) entity).getContent());
                    values.put("newsid", ((NewsEntity) entity).getNewsId());
                    values.put("link", ((NewsEntity) entity).getLink());
                    values.put("news_time", ((NewsEntity) entity).getNewsTime());
                    values.put("news_hosts", ((NewsEntity) entity).getNewsHosts());
                    FeedDao.putImageValues(values, ((NewsEntity) entity).getNewsImage());
                }
                valuesArray[index] = values;
            }
            // All rows of the page reach the provider in one bulkInsert call.
            context.getContentResolver().bulkInsert(JwProvider.TOPIC_NEWS_URI, valuesArray);
        }
        // list is read here without the null check used above, so it must not be null. A page of
        // 20, the requested count, may have more behind it, and anything shorter ends the list.
        if (list.size() >= 20) {
            setFooterState(IDEL);
        } else {
            int count = adapter.getCount();
            // For example, if the topic said 50 and the list ends with 43 items in the adapter,
            // the header and the stored count for feedId become 43; when the two already match
            // nothing is written.
            if (count != newsCount) {
                newsCount = count;
                updateHeader(title, newsCount);
                FeedDao.updateFwCount(getApplicationContext(), userId, feedId, count);
            }
            setFooterState(HIDE);
        }
    }

    /**
     * Any value other than the four handled states leaves the footer unchanged.
     */
    final void setFooterState(int state) {
        if (state == IDEL) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(getString(R.string.load_more));
        } else if (state == LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading));
        } else if (state == 3) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.load_more));
        } else if (state == HIDE) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing index defaults to 0, and an index outside the list view's adapter
                // range is ignored.
                int index = data.getIntExtra("mIndexFeed", 0);
                if (index < 0 || index >= listView.getAdapter().getCount()) {
                    return;
                }
                // The index counts positions in the list view's adapter, which also holds the
                // added header and footer rows, and a null item found there is skipped.
                Feed feed = (Feed) listView.getAdapter().getItem(index);
                if (feed != null) {
                    // Each extra defaults to the current value, so a result that omits a field
                    // leaves that field unchanged.
                    feed.getEntity().setLike(data.getBooleanExtra("islike", feed.getEntity().isLike()));
                    feed.getEntity().setUnlike(data.getBooleanExtra("isunlike", feed.getEntity().isUnlike()));
                    feed.getEntity().setLikeCount(data.getIntExtra("likenum", feed.getEntity().getLikeCount()));
                    feed.getEntity().setUnlikeCount(data.getIntExtra("unlikenum", feed.getEntity().getUnlikeCount()));
                    feed.getEntity().setCommentCount(data.getIntExtra("commentnum", feed.getEntity().getCommentCount()));
                    feed.getEntity().setForwardCount(data.getIntExtra("fwnum", feed.getEntity().getForwardCount()));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling has stopped with the last row of the list in view.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Clicking the footer from code reuses the load path in onClick, and a hidden footer
            // or a load already under way blocks it.
            if (footerView != null && !loading && footerView.getVisibility() != View.GONE)
                footerView.performClick();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.feed_list_foot) {
            // The loading flag keeps the scroll handler from starting a second load through the
            // footer.
            loading = true;
            setFooterState(LOADING);
            loadFeeds(false);
        }
    }
}
