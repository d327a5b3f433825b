/*
 * Shows one feed item in full, with four paged lists under it for comments, forwards, likes and
 * unlikes, and handles what the reader does next. The launch intent gives either a parcelled Feed
 * or only an id, and a FeedPresenter loads the feed; its callbacks build the header view once the
 * entity, and for news entities the related detail, has arrived, and then fill the selected tab.
 * Each FeedTab keeps its own items and loading flags, so switching tabs replays stored state into
 * the one shared LoadMoreListAdapter, and scrolling to the end asks the current tab for its next
 * page. Counts from presenter responses and child-screen results go into the Feed entity, the
 * local FeedDao rows and the tab labels. They go back to the caller in the result intent on back
 * or delete.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.feed.CommentOperateListener;
import com.pellezo.mobile.feed.CommentOwnMenuDialog;
import com.pellezo.mobile.feed.CommentRelyMenuDialog;
import com.pellezo.mobile.feed.CommentTab;
import com.pellezo.mobile.feed.DetailListAdapter;
import com.pellezo.mobile.feed.FeedForwardDialog;
import com.pellezo.mobile.feed.FeedMessageDialog;
import com.pellezo.mobile.feed.FeedShareHelper;
import com.pellezo.mobile.feed.FeedTab;
import com.pellezo.mobile.feed.ForwardTab;
import com.pellezo.mobile.feed.LikeTab;
import com.pellezo.mobile.feed.PrivateMessageMenuDialog;
import com.pellezo.mobile.feed.UnlikeTab;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.model.response.FeedCommentListResponse;
import com.pellezo.mobile.model.response.FeedInteraction;
import com.pellezo.mobile.model.response.ForwardListResponse;
import com.pellezo.mobile.model.response.PagedResponse;
import com.pellezo.mobile.model.response.RelatedInfoResponse;
import com.pellezo.mobile.model.response.LikeDetailsResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.LoadMoreListAdapter;
import com.pellezo.mobile.view.TabIndicator;
import com.pellezo.mobile.view.ToggleCallback;
import com.pellezo.mobile.view.ViewSwitcher;

import de.greenrobot.event.EventBus;

/**
 * The activity is its own listener for clicks, scrolling, list items, the reading-settings radio
 * group and seek bar, dialog dismissal, tab toggles, share menu picks and presenter callbacks.
 * Every one of them reads and writes the same `feed` field.
 */
public class NewFeedDetailActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        FeedView,
        FeedShareMenuListener,
        ToggleCallback {
    /**
     * Inflated once in onCreate but added to the list only in setupDetailView, as the second
     * header after the detail view. It holds the four count labels and the tab buttons.
     */
    TabIndicator tabIndicator;

    ListView listView;

    /**
     * Chosen in setupDetailView from the feed type. It stays null until the feed, or its news
     * detail, has loaded, so every text-size and theme call checks for null first.
     */
    BaseDetailView detailView;

    private final int initialType = 0;

    /**
     * Position of this feed in the caller's list, from the "mIndexFeed" extra, default 0. It is
     * sent back unchanged in both the back result and the delete result, so the caller can find
     * the row to update or remove.
     */
    int indexFeed;
    Feed feed;

    FeedPresenter feedPresenter;

    private View headerView;
    private View loadingView;
    private View errorView;
    private ViewSwitcher viewSwitcher;

    private View footerOperateView;
    private TextView commentCountView;
    private TextView forwardCountView;
    private TextView likeCountView;
    private TextView unlikeCountView;
    /**
     * Built in onCreate with this activity as its text-size listener, brightness listener and
     * dismiss listener. onDismiss then resets the brightness tip flag.
     */
    private ReadSetDialog readSetDialog;

    /**
     * One adapter serves all four tabs. Each tab's items and its tab type are pushed into the
     * inner DetailListAdapter whenever that tab becomes visible or its data changes. Its header
     * row shows top loading, and its footer state follows the 0–3 codes used below.
     */
    private LoadMoreListAdapter<DetailListAdapter> loadMoreAdapter;
    private FeedTab<Comment> commentTab;
    FeedTab<Feed> forwardTab;
    FeedTab<BaseUser> likeTab;
    FeedTab<BaseUser> unlikeTab;

    /**
     * Created lazily, together with shareHelper, the first time the more-operate button is
     * clicked. Until then onShareSelected returns without doing anything.
     */
    private FeedShareMenu shareMenu;
    private FeedShareHelper shareHelper;

    /**
     * Makes the auto-brightness toast appear at most once while the read-settings dialog is open.
     * onDismiss sets it back to false.
     */
    private boolean hasShownBrightnessTip = false;
    /**
     * True only for feed types 5, 6, 7, 14 and 20. It is passed to the share menu so the menu can
     * tell detail-style feeds from the rest.
     */
    private boolean isDetailModel = false;


    /**
     * Launch hint from the "type_feed" extra, default -1. setupDetailView opens the forward tab
     * first only when this is 10002, and the comment tab in every other case.
     */
    int typeFeed = -1;


    /**
     * Starts the screen with a full parcelled Feed, so onCreate can read the owner and the type
     * before the presenter reloads it. The caller gets the result under requestCode.
     */
    public static void openWithFeed(final Activity context, final Feed feed, final int requestCode) {
        Intent intent = new Intent(context, NewFeedDetailActivity.class);
        intent.putExtra("feed", (Parcelable) feed);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as openWithFeed, and also passes the feed's list index. The index comes back in the
     * "mIndexFeed" extra of the result.
     */
    public static void openWithFeedIndex(Activity activity, final Feed feed, final int index, int requestCode) {
        Intent intent = new Intent(activity, NewFeedDetailActivity.class);
        intent.putExtra("feed", (Parcelable) feed);
        intent.putExtra("mIndexFeed", index);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Starts the screen with only an id. onCreate then builds a bare Feed, and every other field
     * arrives through the presenter's load.
     */
    public static void openWithFeedId(Activity activity, final String feedId, final int requestCode) {
        Intent intent = new Intent(activity, NewFeedDetailActivity.class);
        intent.putExtra("feed_id", feedId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Id-only launch that also sets "type_feed". Passing 10002 makes the forward tab the first tab
     * selected.
     */
    public static void openWithFeedIdType(Activity activity, final String feedId, final int type, int requestCode) {
        Intent intent = new Intent(activity, NewFeedDetailActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("type_feed", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views and listeners, works out which Feed to show from the intent, and starts
        // the load with only the loading view visible. All list content is added later by the
        // presenter callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        listView = (ListView) this.findViewById(R.id.feed_detail_list);
        loadingView = this.findViewById(R.id.loading_view);
        errorView = this.findViewById(R.id.error_view);
        footerOperateView = this.findViewById(R.id.feed_detail_footer_operater);
        footerOperateView.setVisibility(View.GONE);
        readSetDialog = new ReadSetDialog(this, this, this);
        readSetDialog.setOnDismissListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The indicator is inflated without a parent because it is later added as a list header
        // rather than placed in the activity layout.
        tabIndicator = (TabIndicator) LayoutInflater.from(getApplicationContext()).inflate(R.layout.feed_detail_block_tabindicator, null);
        commentCountView = (TextView) tabIndicator.findViewById(R.id.feed_detail_comment_count);
        forwardCountView = (TextView) tabIndicator.findViewById(R.id.feed_detail_forward_count);
        likeCountView = (TextView) tabIndicator.findViewById(R.id.feed_detail_like_count);
        unlikeCountView = (TextView) tabIndicator.findViewById(R.id.feed_detail_unlike_count);
        tabIndicator.setToggleCallback(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        findViewById(R.id.feed_detail_back).setOnClickListener(this);
        findViewById(R.id.feed_detail_more_operate).setOnClickListener(this);
        findViewById(R.id.feed_detail_comment).setOnClickListener(this);
        findViewById(R.id.feed_detail_forward).setOnClickListener(this);
        findViewById(R.id.feed_detail_readset).setOnClickListener(this);

        // ViewSwitcher makes exactly one of list, loading view and error view visible at a time.
        // It moves to loading here, to the list in setupDetailView, and to the error view on
        // failures.
        viewSwitcher = new ViewSwitcher();
        viewSwitcher.addViews(listView, loadingView, errorView);

        Intent intent = getIntent();
        typeFeed = intent.getIntExtra("type_feed", -1);
        // The intent is read in priority order: a parcelled "feed" extra, then a "feed_id" extra,
        // then a "feed_id" query parameter on the intent data URI.
        if (intent.hasExtra("feed")) {

            feed = intent.getParcelableExtra("feed");

            FeedEntity entity = feed.getEntity();

            if (entity != null) {
                // The author header is turned on only when the entity has both a non-empty owner
                // id and a non-empty owner name.
                feed.setShowProfile(!TextUtils.isEmpty(entity.getOwnerId()) && !TextUtils.isEmpty(entity.getOwnerName()));

                // For types 0, 1, 16 and 17 the more-operate button is hidden when the author is
                // someone other than the current user. It stays visible when the owner id is
                // empty.
                if (!TextUtils.isEmpty(feed.getEntity().getOwnerId()) && !feed.getEntity().getOwnerId().equals(userId)) {

                    switch (feed.getType()) {
                        case 0:
                        case 1:
                        case 16:
                        case 17:
                            findViewById(R.id.feed_detail_more_operate).setVisibility(View.GONE);

                            break;
                    }
                }
            }

            indexFeed = intent.getIntExtra("mIndexFeed", 0);

        } else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("feed_id")) {

            String feedId = getIntent().getStringExtra("feed_id");
            // Id-only launches get a placeholder Feed of type 6 that holds just the id. Type 6 is
            // in the detail group below, so the read-settings button stays wired until
            // onFeedLoaded checks the type again on the loaded feed.
            feed = new Feed(6);
            feed.setFeedId(feedId);
        } else if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            final String feedId = uri.getQueryParameter("feed_id");

            feed = new Feed(6);
            feed.setFeedId(feedId);
        }

        // Detail-style types keep the read-settings button and turn on isDetailModel. All other
        // types hide the button. onFeedLoaded repeats this choice because the loaded type can
        // differ from the one the launch gave.
        switch (feed.getType()) {
            case 5:
            case 6:
            case 7:
            case 14:
            case 20:
                isDetailModel = true;
                findViewById(R.id.feed_detail_readset).setOnClickListener(this);
                break;
            default:
                findViewById(R.id.feed_detail_readset).setVisibility(View.GONE);
                break;
        }

        // The presenter gets the starting Feed and this activity as its FeedView listener. Every
        // load result comes back through the on…Loaded and on…Failed callbacks below.
        feedPresenter = new FeedPresenter(this, this.getCurrentUserId(), feed);
        feedPresenter.setListener(this);

        viewSwitcher.showOnly(loadingView);
        feedPresenter.loadFeed();
    }

    /**
     * Runs once the full entity is ready: directly from onFeedLoaded, or from onNewsDetailLoaded
     * for news entities. It builds the header view, adds the tab headers and the adapter, creates
     * the four tabs, selects the first tab and shows the list.
     */
    private void setupDetailView() {

        if (detailView != null) {
            detailView.refresh();
        }

        FeedDetailActionListener actionListener = new FeedDetailActionListener(this, this, userId);
        // The feed type decides the header layout. 0–3 and 18 use the normal view. 4, 9–12, 15–17
        // and 19 use the forward view. 5–7, 14 and 20 use the news view. Any other type falls back
        // to the normal view.
        switch (feed.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 18:
                detailView = new DetailNormalView(this, feed, actionListener);
                break;
            case 4:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
            case 16:
            case 17:
            case 19:
                detailView = new DetailForwardView(this, feed, actionListener);
                break;
            case 5:
            case 6:
            case 7:
            case 14:
            case 20:
                detailView = new DetailNewsView(this, feed, actionListener);
                break;
            default:
                detailView = new DetailNormalView(this, feed, actionListener);
                break;
        }

        headerView = detailView.createView(getApplicationContext());
        listView.addHeaderView(headerView);

        // Header order matters: the detail view comes first, then the tab indicator.
        // onScrollStateChanged counts these headers through getHeaderViewsCount.
        listView.addHeaderView(tabIndicator);

        loadMoreAdapter = new LoadMoreListAdapter<DetailListAdapter>(listView, new DetailListAdapter(this));
        listView.setAdapter(loadMoreAdapter);

        // The second argument is the tab type that is passed along with the items to
        // DetailListAdapter.setItems. Each tab is also matched to the indicator through its view
        // id.
        commentTab = new CommentTab(R.id.feed_detail_list_tab_comment, 0);
        forwardTab = new ForwardTab(R.id.feed_detail_list_tab_forward, 1);
        likeTab = new LikeTab(R.id.feed_detail_list_tab_like, 2);
        unlikeTab = new UnlikeTab(R.id.feed_detail_list_tab_unlike, 4);

        // The adapter now exists, so refreshCounts can bind the header and write the labels.
        // Counts that arrived earlier only updated the model.
        refreshCounts();

        switch (typeFeed) {
            case 10002:
                tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_forward));
                break;
            default:
                tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_comment));
                break;
        }

        viewSwitcher.showOnly(listView);
        footerOperateView.setVisibility(View.VISIBLE);

        // Three delayed tasks run in order after the list becomes visible, at 100, 200 and 1200
        // ms, each given this activity.
        listView.postDelayed(new ReadTextSizeTask(this), 100);
        listView.postDelayed(new FeedDetailNightModeRunnable(this), 200);
        listView.postDelayed(new FeedDetailScrollRunnable(this), 1200);
    }

    /**
     * Binds the header view and writes the four tab labels from the entity's counts. It returns
     * early until setupDetailView has built the adapter, and whenever the entity is null.
     */
    private void refreshCounts() {

        if (loadMoreAdapter == null) {
            return;
        } else if (feed.getEntity() == null) {
            return;
        }
        detailView.bind(feed);
        commentCountView.setText(getString(R.string.comment, feed.getEntity().getCommentCount()));
        forwardCountView.setText(getString(R.string.forward, feed.getEntity().getForwardCount()));
        likeCountView.setText(getString(R.string.like_list, feed.getEntity().getLikeCount()));
        unlikeCountView.setText(getString(R.string.unlike_list, feed.getEntity().getUnlikeCount()));
    }

    @Override
    protected void onDestroy() {
        // The header view is refreshed before the activity is destroyed.
        if (detailView != null) {
            detailView.refresh();
        }
        super.onDestroy();
    }


    @Override
    public final void onFeedLoaded(Feed feed) {
        Logger.debug(tag, "onFeedLoadFinish()");
        if (feed != null && feed.getEntity() != null) {
            this.feed = feed;
            this.feed.setUserId(getCurrentUserId());
            // 动态状态设置
            switch (feed.getType()) {
                case 5:
                case 6:
                case 7:
                case 14:
                case 20:
                    isDetailModel = true;
                    findViewById(R.id.feed_detail_readset).setOnClickListener(this);
                    break;
                default:
                    findViewById(R.id.feed_detail_readset).setVisibility(View.GONE);
                    break;
            }

            FeedEntity entity = feed.getEntity();

            // News entities need their related topics, users, companies and news before the header
            // can be built, so setupDetailView waits for onNewsDetailLoaded. Every other entity
            // builds the header right away.
            if (entity instanceof NewsEntity) {
                NewsEntity news = (NewsEntity) entity;
                final String newsId = news.getNewsId();
                feedPresenter.loadNewsDetail(feed.getType(), newsId);
            } else {
                setupDetailView();
            }
            // Counts are requested by feed id whichever branch ran above. While the header is not
            // yet built, refreshCounts returns early when they arrive.
            feedPresenter.loadFeedCount(this.feed.getFeedId());
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog(0, null);
                }
            }, 1500);
        }
    }

    /**
     * load feed error
     */
    @Override
    public final void onLoadFailed() {
        // A failed feed load leaves only the error view visible. The footer stays hidden because
        // only setupDetailView shows it.
        viewSwitcher.showOnly(errorView);
    }

    /**
     * 获取原始新闻数据 topic、users、companies、news
     *
     * @param relatedInfoResponse
     */
    @Override
    public final void onNewsDetailLoaded(RelatedInfoResponse relatedInfoResponse) {
        Logger.debug(tag, "onNewsLoadFinish()");
        // The cast assumes the entity is a NewsEntity, which holds because loadNewsDetail is
        // called only from the NewsEntity branch of onFeedLoaded.
        NewsEntity news = (NewsEntity) feed.getEntity();

        news.setTopics(relatedInfoResponse.getContents());
        news.setReferUsers(relatedInfoResponse.getRelatedUsers());
        news.setReferCompanies(relatedInfoResponse.getRelatedCompanies());
        news.setReferNews(relatedInfoResponse.getRelatedNews());

        setupDetailView();
    }

    @Override
    public final void onNewsDetailFailed() {
        viewSwitcher.showOnly(errorView);
    }

    // 底部状态: 0 可加载更多, 1 加载中, 2 无更多, 3 加载失败
    private void updateTabData(FeedTab tab, PagedResponse response, boolean clear) {
        if (clear) {
            tab.resetTopLoading(false);
            tab.setItems(response.getItems());
        } else {
            tab.resetBottomLoading(false);
            tab.appendItems(response.getItems());
        }

        // More pages are expected only when the server total is above the items held and at least
        // 20 are held. For example, total 45 with 20 held gives true and footer 0. Total 30 with
        // 15 held gives false, since a first page under 20 counts as the last one, and footer 2.
        final boolean reloadRequested = (response.getTotal() > tab.getItemCount()) && (tab.getItemCount() >= 20);
        tab.setReloadRequested(reloadRequested);
        // The tab writes response.getTotal() back as its count, so the label reflects the server
        // total and not the number of rows loaded.
        tab.updateFeedCount(userId, feed, response.getTotal());
        refreshCounts();
        // Adapter rows change only when this tab is the visible one. Other tabs keep their data in
        // the FeedTab, and onTabSelected shows it when that tab is selected.
        if (tabIndicator.getCurrentTab().getId() == tab.getTabId()) {
            loadMoreAdapter.setHeaderVisible(tab.getTopLoading());
            int footerState = tab.getReloadRequested() ? 0 : 2;
            loadMoreAdapter.setFooterState(footerState);
            loadMoreAdapter.getInnerAdapter().setItems(tab.getItems(), tab.getTabType());
        }
    }

    /**
     * Shared failure path for all four tab lists. It shows a network toast and clears the matching
     * loading flag. If the tab is on screen, the footer goes to state 3 and the rows are redrawn
     * without changing the items.
     */
    private void onTabLoadFailed(FeedTab tab, boolean clear) {
        Logger.debug(tag, "onListDataLoadFailure()");
        ToastUtil.showMessage(this, getString(R.string.tip_network_error));    // fail tips
        if (clear) {
            tab.resetTopLoading(false);
        } else {
            tab.resetBottomLoading(false);
        }
        if (tabIndicator.getCurrentTab().getId() == tab.getTabId()) {
            loadMoreAdapter.setHeaderVisible(tab.getTopLoading());
            loadMoreAdapter.setFooterState(3);
            loadMoreAdapter.getInnerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void onCommentsLoaded(final FeedCommentListResponse response, boolean clear) {
        updateTabData(tabById(R.id.feed_detail_list_tab_comment), response, clear);
    }

    @Override
    public final void onForwardsLoaded(final ForwardListResponse response, boolean clear) {
        updateTabData(tabById(R.id.feed_detail_list_tab_forward), response, clear);
    }

    @Override
    public final void onPraisesLoaded(final LikeDetailsResponse response, boolean clear) {
        updateTabData(tabById(R.id.feed_detail_list_tab_like), response, clear);
    }

    @Override
    public final void onUnlikesLoaded(final LikeDetailsResponse response, boolean clear) {
        updateTabData(tabById(R.id.feed_detail_list_tab_unlike), response, clear);
    }

    @Override
    public final void onCommentListEnd(boolean clear) {
        onTabLoadFailed(tabById(R.id.feed_detail_list_tab_comment), clear);
    }

    @Override
    public final void onForwardListEnd(boolean clear) {
        onTabLoadFailed(tabById(R.id.feed_detail_list_tab_forward), clear);
    }

    @Override
    public final void onPraiseListEnd(boolean clear) {
        onTabLoadFailed(tabById(R.id.feed_detail_list_tab_like), clear);
    }

    @Override
    public final void onUnlikeListEnd(boolean clear) {
        onTabLoadFailed(tabById(R.id.feed_detail_list_tab_unlike), clear);
    }

    @Override
    public final void onInteractionLoaded(final FeedInteraction feedInteraction) {
        final boolean isLike = feedInteraction.isLiked();
        final boolean isUnlike = feedInteraction.isUnliked();
        final int likeNum = feedInteraction.getLikeCount();
        final int unlikeNum = feedInteraction.getUnlikeCount();
        final int commentNum = feedInteraction.getCommentCount();
        final int transNum = feedInteraction.getTransCount();

        // update model
        feed.getEntity().setLiked(isLike);
        feed.getEntity().setUnliked(isUnlike);
        feed.getEntity().setLikeCount(likeNum);
        feed.getEntity().setUnlikeCount(unlikeNum);
        feed.getEntity().setCommentCount(commentNum);
        feed.getEntity().setForwardCount(transNum);

        //update db
        FeedDao.updateAllCounts(getApplicationContext(), userId, feedInteraction.getFeedId(),
                isLike, isUnlike, likeNum, unlikeNum, commentNum, transNum);

        // update ui
        refreshCounts();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returns false, so the long press is not consumed.
        return false;
    }

    /**
     * List点击事件实现
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the wrapping adapter at the raw position, which includes headers.
        // What type it is decides the action. Comment, Feed and BaseUser rows come from the
        // comment, forward and like or unlike tabs.
        Object object = adapterView.getAdapter().getItem(position);

        Logger.debug("onItemClick() called");

        if (object != null) {
            if (object instanceof Comment) {
                Comment comment = (Comment) object;
                Logger.debug("commentOnItemClick() called");

                boolean isMyFeed = feed.getEntity().getOwnerId().equals(this.userId);
                boolean isMyComment = comment.getOwner().equals(this.userId);

                Logger.debug("isMyFeed=" + isMyFeed);
                Logger.debug("comment.isCanDel()=" + comment.isCanDel());

                // Two flags pick one of four menus: whether the comment can be deleted and whether
                // the current user wrote it. isMyFeed is only logged.
                if (comment.isCanDel()) {
                    if (isMyComment) {
                        new CommentRelyMenuDialog(this, feed, comment).showOperateDialog();
                    } else {
                        new CommentOperateListener(this, feed, comment).showOperateDialog();
                    }
                } else {
                    if (isMyComment) {
                        new CommentOwnMenuDialog(this, feed, comment).showOperateDialog();

                    } else {
                        new PrivateMessageMenuDialog(this, feed, comment).showOperateDialog();
                    }
                }

            } else if (object instanceof Feed) {
                Feed forward = (Feed) object;
                Logger.debug("forwardOnItemClick() called");
                // A forward whose user id equals the entity owner id opens the forward dialog. Any
                // other forward opens the message dialog.
                Object operater = forward.getUserId(); // 点击的转发动态作者
                Object operatered = forward.getEntity().getOwnerId(); // 被转发的动态作者
                if (operater.equals(operatered)) {
                    new FeedForwardDialog(this, forward).showDialog();
                } else {
                    new FeedMessageDialog(this, forward).showDialog();
                }
            } else if (object instanceof BaseUser) {
                BaseUser user = (BaseUser) object;
                Logger.debug("onLikeItemClick() called");
                Logger.debug("user=" + user.toString());
                // Request code 21 is used here, and onActivityResult handles 21 by reloading the
                // like and unlike tabs whatever the profile screen returns.
                ProfileActivity.startFromActivity(this, user.getUserId(), user, 21, 0);
            }
        }
    }

    /**
     * 更新评论个数
     */
    public final void updateCommentCount(int commentNum) {
        // Called after a comment changes. It makes the comment tab visible and stores the new
        // count in the model and the local feed row before the labels are redrawn.
        tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_comment));
        feed.getEntity().setCommentCount(commentNum);
        FeedDao.updateCommentNum(getApplicationContext(), getCurrentUserId(), feed.getFeedId(), commentNum);
        refreshCounts();
    }

    private FeedTab currentTab() {
        return tabById(tabIndicator.getCurrentTab().getId());
    }

    /**
     * Maps an indicator view id to its tab. Any unknown id falls back to the comment tab. All four
     * fields are null before setupDetailView, so the result can be null.
     */
    private FeedTab tabById(int id) {
        switch (id) {
            case R.id.feed_detail_list_tab_comment:
                return commentTab;
            case R.id.feed_detail_list_tab_forward:
                return forwardTab;
            case R.id.feed_detail_list_tab_like:
                return likeTab;
            case R.id.feed_detail_list_tab_unlike:
                return unlikeTab;
            default:
                return commentTab;
        }
    }

    @Override
    public final void onTabSelected() {
        FeedTab tab = currentTab();
        if (tab == null)
            return;
        if (!tab.hasItems()) {
            tab.loadTab(feedPresenter, userId, feed.getFeedId(), true);
            loadMoreAdapter.setHeaderVisible(true);
            loadMoreAdapter.getInnerAdapter().setItems(tab.getItems(), tab.getTabType());
        } else {
            loadMoreAdapter.setHeaderVisible(tab.getTopLoading());
            loadMoreAdapter.setFooterState(tab.getReloadRequested() ?
                    (tab.getBottomLoading() ? 1 : 0) :
                    2);
            loadMoreAdapter.getInnerAdapter().setItems(tab.getItems(), tab.getTabType());
        }
    }

    @Override
    public final void onTabReselected() {
        FeedTab tab = currentTab();
        tab.loadTab(feedPresenter, userId, feed.getFeedId(), true);
        loadMoreAdapter.setHeaderVisible(true);
        loadMoreAdapter.getInnerAdapter().setItems(tab.getItems(), tab.getTabType());

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (!NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
            // 网络不可用
            return;
        }
        // Paging is triggered when scrolling stops and the last visible position equals headers
        // plus data rows. For example, with 2 headers and 20 rows that is position 22, one past
        // the last data row at 21.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && listView.getLastVisiblePosition() == listView.getHeaderViewsCount() + loadMoreAdapter.getDataCount()) {
            int tabId = tabIndicator.getCurrentTab().getId();
            FeedTab tab = currentTab();
            // A next-page load starts only when the tab expects more and no bottom load is
            // running. This keeps repeated idle events from sending duplicate requests, and the
            // footer switches to state 1 (loading).
            if (tab.getReloadRequested() && !tab.getBottomLoading()) {
                tab.loadTab(feedPresenter, userId, feed.getFeedId(), false);
                loadMoreAdapter.setFooterState(1);
                loadMoreAdapter.getInnerAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onShareSelected(int menuId) {
        if (feed == null || shareHelper == null) {
            return;
        }
        // Menu ids 0–5 each map to one share target of FeedShareHelper. Any other id does nothing.
        switch (menuId) {
            case 0: {
                shareHelper.shareToRenren(feed);
                break;
            }
            case 1: {
                shareHelper.shareViaWeibo(feed);
                break;
            }
            case 2: {
                shareHelper.shareToWechatTimeline(feed);
                break;
            }
            case 3: {
                shareHelper.shareToWechat(feed);
                break;
            }
            case 4: {
                shareHelper.shareToChat(feed);
                break;
            }
            case 5: {
                shareHelper.shareByEmail(feed);
                break;
            }

        }
    }

    @Override
    public final void onMenuDismissed() {
        // When the share menu reports onMenuDismissed, the presenter is asked to delete this feed
        // for the current user, and the result comes back through onDeleteSucceeded.
        feedPresenter.deleteFeed(getCurrentUserId(), feed.getFeedId());
    }

    @Override
    public final void onDeleteSucceeded() {
        // Local cleanup goes in order: remove the feed row, then the conversations whose
        // resourceId is this feed id. After that, if no unread conversations remain for the user,
        // "set_point_g" is posted on the event bus.
        int count = FeedDao.deleteFeed(getApplicationContext(), userId, feed.getFeedId());

        Logger.debug("deleteOneFeed count=" + count);

        ConversationDao.deleteConversations(getApplicationContext(), "resourceId=?", new String[]{feed.getFeedId()});

        if (!ConversationDao.hasUnreadConversations(this.getApplicationContext(), getCurrentUserId())) {
            EventBus.getDefault().post("set_point_g");
        }

        // Result code 1213 and the list index go back only if the activity is still alive. The
        // same code is checked in onActivityResult for child detail screens, which lets a deletion
        // close every nested detail screen in turn.
        if (isAlive()) {
            Intent intent = new Intent();
            intent.putExtra("mIndexFeed", indexFeed);
            NewFeedDetailActivity.this.setResult(1213, intent);

            if (feed != null && feed.getEntity() instanceof VideoEntity) {
                // 发消息通知视频更新
                EventBus.getDefault().post("update_video");
            }

            finish();
        }
    }

    // ---------------------UI--------------------------------------

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_detail_back:
                onBackPressed();
                break;
            case R.id.feed_detail_comment:
            case R.id.comment_layout:
                // A double tap is ignored. Otherwise comment and forward are gated by
                // ProfileCompletionHelper, which is given the matching click listener for when the
                // check passes.
                if (CommonUtil.isDoubleTap())
                    break;
                new ProfileCompletionHelper(this, this.userId, true, new FeedCommentClickListener(this)).checkCompletion(false, true);
                break;
            case R.id.feed_detail_forward:
            case R.id.froward_layout:
                if (CommonUtil.isDoubleTap())
                    break;
                new ProfileCompletionHelper(this, this.userId, true, new FeedForwardClickListener(this)).checkCompletion(false, true);
                break;
            case R.id.feed_detail_more_operate:
            case R.id.more_layout:
                // The menu is built from the loaded entity, so nothing happens before the feed has
                // loaded.
                if (feed == null || feed.getEntity() == null) {
                    return;
                }
                if (shareMenu == null) {
                    shareMenu = new FeedShareMenu(this, userId, this);
                    shareHelper = new FeedShareHelper(this);
                }
                if (detailView instanceof DetailNewsView) {
                    ((DetailNewsView) detailView).loadContentIfReady();
                }
                shareMenu.commitMenu(userId, feed, isDetailModel);

                break;
            case R.id.feed_detail_readset:
                // Falls back to 100 when the system brightness setting cannot be read, so the
                // dialog's slider always gets a value.
                int NIGHTBRIGHT = 100;
                try {
                    // 获取当前screen_brightness值 如果不存在抛出异常
                    // 获取系统亮度
                    NIGHTBRIGHT = Settings.System.getInt(this.getContentResolver(), "screen_brightness");
                } catch (Settings.SettingNotFoundException e) {
                    // 获取亮度失败
                    e.printStackTrace();
                }
                readSetDialog.setBrightness(NIGHTBRIGHT);
                readSetDialog.show();

                break;
        }

    }

    /**
     * 页面返回结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // the Renren sign-in of a share (RennShareTask) answers through the connect centre
        RMConnectCenter.getInstance(this).onActivityResult(requestCode, resultCode, intent);

        // Request codes 16–22 match the child screens this activity starts. Codes 16, 20 and 22
        // treat result 1213 as a signal from the child: 16 and 20 close this screen, and 22
        // reloads the forward tab.
        switch (requestCode) {
            case 16:
                if (resultCode == 1213) {// 原动态已被删除
                    this.finish();
                } else if (resultCode == Activity.RESULT_OK) {
                    tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_forward));
                    forwardTab.loadTab(feedPresenter, userId, feed.getFeedId(), true);
                }
                break;

            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_comment));
                    if (intent != null && intent.getBooleanExtra("onPushForward", false)) {
                        // When the child reports a push forward, the forward tab is updated after
                        // a 500 ms delay, once the comment tab selection has taken effect.
                        tabIndicator.postDelayed(new FeedDetailForwardTabUpdater(this), 500);
                    }
                }

                break;
            case 18:
                if (intent != null) {
                    // This is the result of a nested detail screen on the original feed, whose
                    // onBackPressed writes these same extra keys. Each count keeps its current
                    // value when its extra is missing, but both liked flags default to false.
                    FeedEntity originalEntity = ((ForwardEntity) feed.getEntity()).getOriginalFeed().getEntity();
                    originalEntity.setLikeCount(intent.getIntExtra("likenum", originalEntity.getLikeCount()));
                    originalEntity.setUnlikeCount(intent.getIntExtra("unlikenum", originalEntity.getUnlikeCount()));
                    originalEntity.setCommentCount(intent.getIntExtra("commentnum", originalEntity.getCommentCount()));
                    originalEntity.setForwardCount(intent.getIntExtra("fwnum", originalEntity.getForwardCount()));
                    originalEntity.setLiked(intent.getBooleanExtra("islike", false));
                    originalEntity.setUnliked(intent.getBooleanExtra("isunlike", false));
                }
                break;

            case 20:
                if (resultCode == 1213) {
                    this.finish();
                } else if (resultCode == Activity.RESULT_OK) {
                    // The "forward" preference decides whether the comment tab is reloaded now and
                    // the forward tab refreshed 500 ms later, or whether only the comment tab is
                    // selected.
                    if (PreferenceUtil.getBoolean("forward", false)) {
                        tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_comment));
                        commentTab.loadTab(feedPresenter, userId, feed.getFeedId(), true);//更新评论页
                        tabIndicator.postDelayed(new FeedDetailForwardTabRefresher(this), 500);
                    } else {
                        tabIndicator.selectTab(tabIndicator.findViewById(R.id.feed_detail_list_tab_comment));
                    }
                }
                break;

            case 21:// 更新Like页
                likeTab.loadTab(feedPresenter, userId, feed.getFeedId(), true);
                unlikeTab.loadTab(feedPresenter, userId, feed.getFeedId(), true);
                break;
            case 22:// 更新Forward页
                if (resultCode == 1213) {
                    forwardTab.loadTab(feedPresenter, userId, feed.getFeedId(), true);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        if (feed != null && feed.getFeedId() != null && feed.getEntity() != null) {
            intent.putExtra("islike", feed.getEntity().isLiked());
            intent.putExtra("likenum", feed.getEntity().getLikeCount());
            intent.putExtra("isunlike", feed.getEntity().isUnliked());
            intent.putExtra("unlikenum", feed.getEntity().getUnlikeCount());
            intent.putExtra("commentnum", feed.getEntity().getCommentCount());
            intent.putExtra("fwnum", feed.getEntity().getForwardCount());
        }
        intent.putExtra("mIndexFeed", indexFeed);
        NewFeedDetailActivity.this.setResult(Activity.RESULT_OK, intent);

        finish();

        overridePendingTransition(-1, R.anim.activity_out_to_right);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_out_to_right);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.textsize_small:
                PreferenceUtil.putString(getCurrentUserId(), "read_mode_textsize", "small");
                PreferenceUtil.commit();
                if (detailView != null) {
                    detailView.setTextSize(-1);
                }
                break;
            case R.id.textsize_nor:
                PreferenceUtil.putString(getCurrentUserId(), "read_mode_textsize", "normal");
                PreferenceUtil.commit();
                if (detailView != null) {
                    detailView.setTextSize(0);
                }
                break;
            case R.id.textsize_big:
                PreferenceUtil.putString(getCurrentUserId(), "read_mode_textsize", "big");
                PreferenceUtil.commit();
                if (detailView != null) {
                    detailView.setTextSize(1);
                }
                break;
            case R.id.mode_day:
                if (detailView != null) {
                    PreferenceUtil.putString(getCurrentUserId(), "read_mode_dayornight", "day");
                    PreferenceUtil.commit();
                    detailView.setThemeMode(ThemeMode.MODE_DAY);
                }
                break;
            case R.id.mode_night:
                if (detailView != null) {
                    PreferenceUtil.putString(getCurrentUserId(), "read_mode_dayornight", "night");
                    PreferenceUtil.commit();
                    detailView.setThemeMode(ThemeMode.MODE_NIGHT);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            boolean isAutoBrightness = false;
            isAutoBrightness = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            if (isAutoBrightness) { // 自动调节模式
                if (!hasShownBrightnessTip) {
                    ToastUtil.showMessageWithDuration(this, "系统开启了亮度自动调节模式", Toast.LENGTH_SHORT);
                    hasShownBrightnessTip = true;
                }
            } else { // 手动调节模式
                WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                if (progress < 15) {
                    progress = 15;
                }
                lp.screenBrightness = (float) progress * (1f / 255f);
                this.getWindow().setAttributes(lp);
                Uri uri = Settings.System.getUriFor("screen_brightness");
                // 保存手动设置的亮度
                Settings.System.putInt(this.getContentResolver(), "screen_brightness", progress);
                // 通知亮度改变
                this.getContentResolver().notifyChange(uri, null);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onFeedDeleted() {
        int count = FeedDao.deleteFeed(this, userId,
                feed.getFeedId());
        Logger.debug("count =" + count);

        showDialog(0, null);
        if (feed != null && feed.getEntity() instanceof VideoEntity) {
            // 发消息通知视频更新
            EventBus.getDefault().post("update_video");
        }
    }

    /**
     * 动态不存在或已删除
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        // Id 0 builds the "feed has been deleted" prompt, with only a confirm button and no
        // dismissal by an outside touch. Any other id returns an empty dialog from the builder.
        AlertDialog.Builder builder = null;

        builder = new AlertDialog.Builder(this);
        switch (id) {
            case 0:
                Dialog dialog = builder
                        .setTitle(getString(R.string.prompt))
                        .setMessage(
                                getString(R.string.feed_has_been_deleted))
                        .setPositiveButton(getString(R.string.btn_confirm),
                                new DeleteFeedDialogClickListener(this))
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new NewFeedDetailDismissListener(this));
                return dialog;
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the flag so the auto-brightness tip can appear again the next time the
        // read-settings dialog is opened.
        hasShownBrightnessTip = false;
    }

}
