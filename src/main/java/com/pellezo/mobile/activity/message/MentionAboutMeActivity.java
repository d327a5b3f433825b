/*
 * Two tabs of mentions of the current user: tab 0 lists feeds in shareList through FeedAdapter,
 * and tab 1 lists comments in commentList through MentionCommentAdapter. tabIndex picks the tab,
 * starting from the CLICKTO extra. Each switch runs updateTabs for buttons, backgrounds and unread
 * badges, then loadData. loadData builds that tab's adapter and requests its first page through
 * AtApi only on first load or while that tab's list is still empty. Callbacks and scroll listeners
 * are built with this activity and share its package-level fields and methods. A tapped comment is
 * stored in selectedMention before dialog 1 opens.
 */
package com.pellezo.mobile.activity.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.feed.CompanyTopicNewsActivity;
import com.pellezo.mobile.activity.feed.FeedAdapter;
import com.pellezo.mobile.activity.feed.FeedLikeViews;
import com.pellezo.mobile.activity.feed.IndustryFeedActivity;
import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.activity.feed.action.FeedActions;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.AtApi;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.CommentDetail;
import com.pellezo.mobile.model.entity.CompanyTopicEntity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.IndustryGroupEntity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * Shows the feeds and the comments that mention the current user, in two tabs.
 */
public class MentionAboutMeActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Passed unchanged as the second argument of both AtApi list requests.
	 */
	private static String defaultUserId = "0";
	/**
	 * Static and not final, so it is shared by every instance; it is the page size for both
	 * first-page requests.
	 */
	static String pageSize = "10";

	private final int defaultTab = 1;

	private Button shareTabButton;
	private Button commentTabButton;
	private RelativeLayout shareTabLayout;
	private RelativeLayout commentTabLayout;
	private Button backButton;

	/**
	 * Set by a click or long click on a comment row just before dialog 1; openOriginalFeed reads
	 * it.
	 */
	CommentDetail selectedMention;
	Feed selectedFeed;
	int pendingFeedIndex;
	int pendingCommentIndex;
	/**
	 * 0 means feeds and 1 means comments; any other value makes updateTabs and loadData do
	 * nothing.
	 */
	private int tabIndex;
	/**
	 * Unread counts from the intent; each one shows as a badge on its tab while the other tab is
	 * open, and is zeroed once its own tab is opened.
	 */
	private int feedUnread;
	private int commentUnread;

	ListView shareList;
	ListView commentList;

	private TextView shareCountText;
	private TextView commentCountText;
	TextView noDataView;

	private LayoutInflater inflater;
	TextView feedLoadMoreText;
	LinearLayout feedLoadingView;
	TextView commentLoadMoreText;
	LinearLayout commentLoadingView;

	private View commentFooter;
	private View feedFooter;

	ArrayList<Feed> feeds;
	ArrayList<CommentDetail> comments;
	MentionCommentAdapter commentAdapter;
	FeedAdapter feedAdapter;
	/**
	 * Passed to openWithFeedIndex and matched in onActivityResult to update the returned feed's
	 * counters.
	 */
	private final int detailRequestCode = 4097;

	/**
	 * These flags mirror tabIndex; updateTabs sets them, and the click handlers and
	 * updateListVisibility test them.
	 */
	boolean isFeedTab = false;
	boolean isCommentTab = false;
	/**
	 * Cleared as soon as the first request is sent, not when it returns.
	 */
	boolean feedFirstLoad = true;
	boolean commentFirstLoad = true;
	int feedPage = 0;
	int commentPage = 0;
	/**
	 * Both start at 10, the size of the first page, and grow by each further page's count, e.g. 10
	 * more feeds make feedLimit 20.
	 */
	int commentLimit = 10;
	int feedLimit = 10;

	// Loads the mentioned feed; ReplyCommentCallback then opens the reply screen
	void sendComment(String targetId, String content) {
		SocialApi.showFeed(targetId, content, new ReplyCommentCallback(this));
	}

	// A further page of feeds arrived: the next request starts after it
	void onFeedsLoaded(int count) {
		feedLimit += count;
		feedLoadingView.setVisibility(View.GONE);
		feedLoadMoreText.setVisibility(View.VISIBLE);
	}

	// A further page of comments arrived: the next request starts after it
	void onCommentsLoaded(int count) {
		commentLimit += count;
		commentLoadingView.setVisibility(View.GONE);
		commentLoadMoreText.setVisibility(View.VISIBLE);
	}

	// Shows the list of the current tab, or the no-data view when it is empty
	void updateListVisibility() {
		if (isFeedTab) {
			if (feeds.isEmpty()) {
				commentList.setVisibility(View.GONE);
				shareList.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
				commentList.setVisibility(View.GONE);
				shareList.setVisibility(View.VISIBLE);
			}
		} else if (isCommentTab) {
			if (comments.isEmpty()) {
				commentList.setVisibility(View.GONE);
				shareList.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				commentList.setVisibility(View.VISIBLE);
				shareList.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs selectedMention to be set; it opens the detail of the feed the mention belongs to,
	 * using its resource id and type.
	 */
	void openOriginalFeed() {
		NewFeedDetailActivity.openWithFeedIdType(this,
				String.valueOf(selectedMention.getResourceId()),
				selectedMention.getResourceType(), -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mention_about_me);
		shareTabLayout = (RelativeLayout) findViewById(R.id.mention_me_share_layout);
		commentTabLayout = (RelativeLayout) findViewById(R.id.mention_me_comment_layout);
		shareTabButton = (Button) findViewById(R.id.bt_mentiont_me_share);
		commentTabButton = (Button) findViewById(R.id.bt_mention_me_comment);
		backButton = (Button) findViewById(R.id.mention_me_my_top_back_btn);
		shareList = (ListView) findViewById(R.id.mention_me_share_list);
		commentList = (ListView) findViewById(R.id.mention_me_comment_list);
		noDataView = (TextView) findViewById(R.id.mention_me_nodata);
		shareCountText = (TextView) findViewById(R.id.new_mention_shaer_count);
		commentCountText = (TextView) findViewById(R.id.new_mention_comment_count);

		shareTabButton.setOnClickListener(this);
		commentTabButton.setOnClickListener(this);

		shareList.setOnItemClickListener(this);
		commentList.setOnItemLongClickListener(this);
		commentList.setOnItemClickListener(this);
		shareTabLayout.setOnClickListener(this);
		commentTabLayout.setOnClickListener(this);
		
		inflater = LayoutInflater.from(this);
		backButton.setOnClickListener(this);
		// A missing extra opens the feeds tab.
		tabIndex = getIntent().getIntExtra("CLICKTO", 0);
		comments = new ArrayList<CommentDetail>();
		feeds = new ArrayList<Feed>();

		feedUnread = getIntent().getIntExtra("FEEDUNREAD", 0);
		commentUnread = getIntent().getIntExtra("COMMENTUNREAD", 0);
		userId = PreferenceUtil.getString("userID", "");

		// Each list gets its own footer, since a view can have only one parent.
		feedFooter = inflater.inflate(R.layout.footer_load_more, null);
		commentFooter = inflater.inflate(R.layout.footer_load_more, null);

		feedLoadMoreText = (TextView) feedFooter.findViewById(R.id.load_more);
		feedLoadingView = (LinearLayout) feedFooter.findViewById(R.id.loading);
		// Footers are added before loadData sets the adapters; on older platform levels a ListView
		// accepts footers only before setAdapter.
		shareList.addFooterView(feedFooter);
		feedFooter.setVisibility(View.GONE);
		shareList.setOnScrollListener(new MentionScrollListener(this,
				feedFooter));

		commentLoadMoreText = (TextView) commentFooter
				.findViewById(R.id.load_more);
		commentLoadingView = (LinearLayout) commentFooter
				.findViewById(R.id.loading);
		commentFooter.setVisibility(View.GONE);
		commentList.addFooterView(commentFooter);
		commentList.setOnScrollListener(new MentionCommentScrollListener(this,
				commentFooter));

		// updateTabs sets the tab flags the click handlers rely on, then loadData requests the
		// first page of the chosen tab.
		updateTabs();
		loadData();

	}

	private void loadData() {
		if (tabIndex == 0) {
			// After the first request, switching back to this tab reuses the existing adapter
			// unless the list is still empty; in that case a fresh adapter and request are made.
			if (feedFirstLoad || feeds.isEmpty()) {
				if (feeds == null) {
					feeds = new ArrayList<Feed>();
				}

				BaseFeedActionHandler actionHandler = new BaseFeedActionHandler(this,userId);

				feedAdapter = new FeedAdapter(this, actionHandler,true);
				
				shareList.setAdapter(feedAdapter);

				// Asks for the first page of pageSize items.
				AtApi.getAtFeedList(userId, defaultUserId, pageSize, new MentionFeedCallback(
						this, this, true));
				feedFirstLoad = false;
			}
		} else if (tabIndex == 1) {
			if (commentFirstLoad || comments.isEmpty()) {
				if (this.comments == null) {
					this.comments = new ArrayList<CommentDetail>();
				}

				commentAdapter = new MentionCommentAdapter(this, this, this);

				commentList.setAdapter(commentAdapter);

				AtApi.getAtCommentList(userId, defaultUserId, pageSize, new MentionCommentCallback(this, this, true));
				commentFirstLoad = false;
			}
		}
	}

	private void updateTabs() {
		if (tabIndex == 0) {

			isFeedTab = true;
			isCommentTab = false;

			// The active tab's button is disabled; its surrounding layout is still clickable.
			shareTabButton.setEnabled(false);
			commentTabButton.setEnabled(true);

			commentList.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			shareList.setVisibility(View.VISIBLE);

			shareCountText.setVisibility(View.GONE);

			commentTabLayout
					.setBackgroundResource(R.drawable.renmai_tab_right_unchecked);
			shareTabLayout
					.setBackgroundResource(R.drawable.renmai_tab_left_checked);
			// Only the inactive tab shows a badge, e.g. commentUnread 3 shows "3" on the comment
			// tab.
			if (commentUnread != 0) {
				commentCountText.setText(Integer.toString(commentUnread)
						.toString());
				commentCountText.setVisibility(View.VISIBLE);
			} else {
				commentCountText.setVisibility(View.GONE);
			}
		} else if (tabIndex == 1) {
			isFeedTab = false;
			isCommentTab = true;

			commentTabButton.setEnabled(false);
			shareTabButton.setEnabled(true);

			noDataView.setVisibility(View.GONE);
			commentList.setVisibility(View.VISIBLE);
			commentCountText.setVisibility(View.GONE);
			shareList.setVisibility(View.GONE);

			commentTabLayout
					.setBackgroundResource(R.drawable.renmai_tab_right_checked);
			shareTabLayout
					.setBackgroundResource(R.drawable.renmai_tab_left_unchecked);
			if (feedUnread != 0) {
				shareCountText.setText(Integer.toString(feedUnread).toString());
				shareCountText.setVisibility(View.VISIBLE);
			} else {
				shareCountText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mention_me_share_layout:
		case R.id.bt_mentiont_me_share:// share
			// Zeroing before updateTabs keeps this tab's badge hidden for the rest of the screen's
			// life. Clicking the layout of the tab already shown runs both calls again, but
			// loadData only re-requests if the list is empty.
			feedUnread = 0;
			tabIndex = 0;
			updateTabs();
			loadData();
			break;
		case R.id.mention_me_comment_layout:
		case R.id.bt_mention_me_comment:// comment
			commentUnread = 0;
			tabIndex = 1;
			updateTabs();
			loadData();
			break;
		case R.id.mention_me_my_top_back_btn:
			finish();
			break;
		case R.id.item_feed_user_avatar:
		case R.id.item_feed_userinfo:// go to user info
			// Avatar and user-info views carry their FeedLikeViews as tag. Without a holder or
			// feed, nothing opens.
			FeedLikeViews holder = (FeedLikeViews) v.getTag();
			if (holder != null && holder.feed != null) {
				BaseUser user = new BaseUser();
				user.setDisplayName(holder.feed.getEntity().getName());
				user.setAvatar(holder.feed.getEntity().getAvatar());
				user.setTitle(holder.feed.getEntity().getTitle());
				user.setCompany(holder.feed.getEntity().getCompany());
				// the user who send feed
				user.setUserId(holder.feed.getUserId());
				// The feed entity's user id becomes both the profile's targetId and the targetId
				// extra.
				user.setTargetId(holder.feed.getEntity().getUserId());
				user.parseSocialAccounts(holder.feed.getEntity()
						.getSocialJson());
				Intent intent = new Intent(this, ProfileActivity.class);
				intent.putExtra("user", (Parcelable) user);
				intent.putExtra("targetId", holder.feed.getEntity()
						.getUserId());
				startActivity(intent);
			}
			break;
		case R.id.feed_like_layout:// like
			FeedActions.like(this, userId, v);
			break;
		case R.id.mention_comment_user_avatar:
		case R.id.mention_comment_layout_user_info:// click to view user info
			// Comment row views carry their CommentDetail as tag.
			CommentDetail item = (CommentDetail) v.getTag();
			ProfileActivity.startFromActivity(this, item.getUserId(), null, 0,
					item.getResourceType());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		if (isFeedTab) {
			// Checking against feedAdapter's own count skips the footer row, e.g. with 10 feeds
			// the footer at index 10 is ignored. The item is read through the list's adapter,
			// which wraps the footer.
			if (index >= 0 && index < feedAdapter.getCount()) {
				Feed feed = (Feed) parent.getAdapter().getItem(index);
				// Type 999 feeds carry an IndustryGroupEntity, and its inner feeds are passed on
				// only when there are any.
				if (feed.getType() == 999) {
					Intent groupFeedIntent = new Intent(this,
							IndustryFeedActivity.class);
					List<Feed> feeds = ((IndustryGroupEntity) feed.getEntity())
							.getFeeds();
					if (feeds != null && feeds.size() > 0) {
						groupFeedIntent.putParcelableArrayListExtra(
								"ACTION_KEY_INDUSTRY_HEADLINE",
								(ArrayList) feeds);
					}
					groupFeedIntent.putExtra("ACTION_KEY_INDUSTRY", 2);
					startActivity(groupFeedIntent);
				} else if (feed.getEntity() instanceof CompanyTopicEntity) {
					CompanyTopicNewsActivity.start(this, feed);
				} else {
					// The index and request code let onActivityResult find this row again.
					NewFeedDetailActivity.openWithFeedIndex(this, feed, index,
							detailRequestCode);
				}
			}
		} else if (isCommentTab) {// comment
			// from comments
			if (index >= 0 && index < this.commentAdapter.getCount()) {
				// A short tap does the same as a long press.
				selectedMention = (CommentDetail) this.commentAdapter.getItem(index);
				this.showDialog(1);
			}
		}

	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Only id 1 builds a dialog; other ids return null. The activity caches the dialog per id,
		// so it is built once, and the item it acts on has to come from selectedMention.
		JwAlertDialog alertDialog = null;
		switch (id) {
		case 1:
			final String viewOrignalForward = this
			.getString(R.string.menu_look_original);
			final String replyMention = this
			.getString(R.string.menu_reply_comment);
			final String noReplyMention = this
			.getString(R.string.menu_dimiss);

			String[] arrayLong = { viewOrignalForward, replyMention,
					noReplyMention };

			alertDialog = new AlertDialogBuilder(this)
			.setTitle(R.string.menu_title)
			.setItems(arrayLong, new MentionActionClickListener(this))
			.create();
			break;
		}

		return alertDialog;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int index, long id) {
		if (isCommentTab) {
			if (index >= 0 && index < this.commentAdapter.getCount()) {
				selectedMention = (CommentDetail) this.commentAdapter.getItem(index);
				this.showDialog(1); // when user long click, show this menu
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == detailRequestCode) {
			if (intent != null && intent != null
					&& intent.getExtras() != null && resultCode == RESULT_OK) {
				// The index is the one given to openWithFeedIndex and is used against the
				// shareList adapter; it defaults to 0 when absent.
				int index = intent.getExtras().getInt("mIndexFeed");
				Feed feed = (Feed) shareList.getAdapter().getItem(index);
				if (feed!=null && feed.getEntity()!=null) {
					// Missing extras reset the like flag and the counts to false and 0.
					feed.getEntity().setLike(intent.getBooleanExtra("islike", false));
					feed.getEntity().setLikeNum(intent.getIntExtra("likenum", 0));
					feed.getEntity().setCommentNum(intent.getIntExtra("commentnum", 0));
					feed.getEntity().setForwardNum(
							intent.getIntExtra("fwnum", 0));
					feedAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
