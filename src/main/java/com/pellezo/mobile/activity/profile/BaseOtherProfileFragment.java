/*
 * Shows another user's profile. It reads the target user and id from the launching intent and
 * merges them with the cached row from UserDao, then draws the title, the follow and chat buttons
 * and the counts; subclasses supply the header, the feeds and the follow action. The calls must
 * run in order: initAdapters sets targetUserId, canLoadRemote and both callbacks; updateContent
 * then reads that id; onStart uses canLoadRemote to decide whether to query chat status. Clicks
 * lead to follow, chat, feed and contact actions, and contact rows and the unfollow confirmation
 * use id-keyed dialogs. Leaving through back hands the follow type to the caller.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.chat.ChatImageActivity;
import com.pellezo.mobile.activity.feed.MyFeedActivity;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.api.MessageApi;
import com.pellezo.mobile.api.SocialApi;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.response.FollowStats;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

import java.util.List;

public abstract class BaseOtherProfileFragment extends BaseProfileFragment {
	/**
	 * Holds the UnfollowRequestCallback built in initAdapters, so it stays null until initAdapters
	 * has run.
	 */
	protected com.pellezo.mobile.api.JsonHandler<FollowStats> profileCallback;

	private String userName;
	private boolean fromConnections = false;

	protected List<BaseUser> mutualUsers, connectionUsers;
	/**
	 * Holds the FollowRequestCallback built in initAdapters, which is bound to this fragment.
	 */
	protected JsonHandler<FollowStats> requestCallback;
	protected boolean hasMoreData;
	/**
	 * Copied from the intent extra "statistics"; it stays 0 when the extra is absent.
	 */
	protected int statisticsSource = 0;
	private final int modeA = 0, modeB = 0;
	/**
	 * canLoadRemote is cleared in initAdapters when the target id starts with "-", and onStart
	 * then skips the chat-status query.
	 */
	protected boolean canLoadRemote = true, isLoading;
	protected String serialNo, defaultMessage;
	String dialogTitle;
	/**
	 * Bundle key that carries a contact value from onClick to createDialog and prepareDialog,
	 * where it becomes the dialog title.
	 */
	private final String itemValueKey = "itemValue";
	/**
	 * The contact dialog ids are 0 to 3, and followDialogCode is 10000, well away from them, so
	 * the two kinds of dialog id cannot collide in createDialog.
	 */
	private final int dialogMobile = 0, dialogEmail = 1,
			dialogTelephone = 2, dialogLocation = 3;
	private final int statusNone = 0, statusFollowed = 1;
	private final int followDialogCode = 10000;

	// Flips the follow state: -1 <-> 1 and 2 <-> 3
	static void toggleFollowType(BaseOtherProfileFragment fragment) {
		// -1 and 2 are the states onClick treats as not followed, and 1 and 3 are their followed
		// partners; any other value, such as 0, is left unchanged.
		if (fragment.user.getFollowType() == -1) {
			fragment.user.setFollowType(1);
		} else if (fragment.user.getFollowType() == 1) {
			fragment.user.setFollowType(-1);
		} else if (fragment.user.getFollowType() == 2) {
			fragment.user.setFollowType(3);
		} else if (fragment.user.getFollowType() == 3) {
			fragment.user.setFollowType(2);
		}
	}

	/**
	 * Static entry point so that other classes in this package can redraw the buttons through the
	 * private updateFollowButton.
	 */
	static void refreshFollowButton(BaseOtherProfileFragment fragment, int followType) {
		fragment.updateFollowButton(followType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final void initViews() {
		settingsButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);

		topSettingsButton.setVisibility(View.GONE);
		topBackButton.setVisibility(View.VISIBLE);

		buttonsLayout.setVisibility(View.VISIBLE);

		onContentReady();

	}

	protected abstract void onContentReady();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected abstract void initAdapter();

	@Override
	protected final void initAdapters() {
		// The target id is chosen in this order: a non-empty "targetId" string extra first, then
		// the "targetId" query parameter of the intent's data URI.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			user = (BaseUser) intent.getSerializableExtra("user");
			if (user != null) {
				userName = user.getName();
				headUrl = user.getAvatarUrl();
			}

			String targetId;
		    if (!TextUtils.isEmpty(intent.getStringExtra("targetId"))) {
				targetUserId = targetId = intent.getStringExtra("targetId");
			    
			} else if (intent.getData() != null) {
				targetId = intent.getData().getQueryParameter("targetId");
			    
				if (TextUtils.isEmpty(targetId)) {
					// A data URI without the query parameter keeps whatever id the field already
					// held.
					targetId = targetUserId;
				
				}
				targetUserId = targetId;
			} 
			
			statisticsSource = intent.getIntExtra("statistics", 0);
			fromConnections = intent.getBooleanExtra("from_connections", false);

			serialNo = intent.getStringExtra("serialNo");
		}

		// Ids starting with "-" are not queried remotely; the same prefix also switches the chat
		// label to "leave message" and changes how the feed screens are launched.
		if (targetUserId.startsWith("-")) {
			canLoadRemote = false;
		}

		// The callbacks are created only after the target id is resolved, since they are bound to
		// this fragment's state.
		requestCallback = new FollowRequestCallback(this,
				this, false);

		profileCallback = new UnfollowRequestCallback(this,
				this, false);

	}

	protected abstract void bindHeader();

	@Override
	protected final void updateContent() {
		// The vcard from the intent user is kept here and restored below, because the cached DB
		// user replaces the object and would otherwise drop it.
		String vcard = "";
		if (user != null) {
			vcard = user.vcard;
		}
		// Company profiles and company sub-profiles skip the DB lookup and keep the user from the
		// intent.
		if (!(isCompanyProfile || isCompanySubProfile)) {
			BaseUser u = UserDao.getUser(appContext, userId,
					targetUserId);
			if (u != null) {
				user = u;
			}
		}

		// From this point on, user is never null, so the title and button code below can read it
		// safely.
		if (user == null) {
			user = new BaseUser();
		}

		// If all four counts are zero, the progress bars stay up and the counts are not drawn.
		if (user.getTrendsCount() != 0 || user.getNewsCount() != 0 || user.getConcernsCount() != 0
				|| user.getFansCount() != 0) {
			hideProgressBars();
			updateCounts();
		}
		// Overwrites the ids so that either the DB copy or an empty placeholder is tied to this
		// viewer and this target.
		user.setUserId(userId);
		user.setTargetId(targetUserId);
		user.vcard = vcard;

		title.setText(TextUtils.isEmpty(user.getName()) ? appContext
				.getString(R.string.him) : user.getName());
		updateFollowButton(user.getFollowType());

		bindHeader();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The chat-status query runs on every start, not only the first, as long as the target is
		// remote.
		if (canLoadRemote) {
			fetchProfile();
		}

		if (needsReload) {
			loadFeeds();
		} else if (latestFeeds == null || latestFeeds.isEmpty()) {
			latestTrendsLayout.setVisibility(View.GONE);
			moreFeedButton.setVisibility(View.GONE);
		}
	}

	protected abstract void loadFeeds();

	protected abstract void followUser();

	private void fetchProfile() {
		// Asks MessageApi.checkLetter about the viewer and target pair, and FreeChatStatusCallback
		// receives the outcome. Exceptions are only printed, so onStart carries on.
		try {
			MessageApi.checkLetter(userId, targetUserId, new FreeChatStatusCallback(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void saveProfileData(List<Profession> professions,
			List<Education> educations) {
		// Writes only when the target user is already cached. Each list is replaced wholesale by a
		// delete and then an insert, so a null or empty list leaves nothing stored for that user.
		BaseUser inDb = UserDao.getUser(appContext, userId,
				targetUserId);
		if (inDb != null) {
			// Save profession
			ProfessionDao.deleteProfessionsByUser(appContext,
					targetUserId);
			if (professions != null && !professions.isEmpty()) {
				ProfessionDao.bulkInsertProfessions(appContext,
						professions);
			}

			// Save education
			EducationDao.deleteAllEducations(appContext,
					targetUserId);
			if (educations != null && !educations.isEmpty()) {
				// Educations are inserted one row at a time, while professions go in as one bulk
				// insert.
				for (Education e : educations) {
					EducationDao.insertEducation(appContext, e);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBack:
			finishWithResult();
			break;
		case R.id.btnConcern: {
			// A user who is not followed is followed at once; for states 1 and 3 the confirmation
			// dialog appears first, and its positive button runs ReloadDialogClickListener.
			if (user.getFollowType() == -1 || user.getFollowType() == 2) {
				followUser();
			} else {
				// should show alert dialog
				showDialog(followDialogCode, null);
			}
			break;
		}
		case R.id.btnChat: {
			// The chat action goes through ProfileCompletionHelper.checkCompletion, with
			// ChatOrLeaveMessageListener as the listener it calls.
			new ProfileCompletionHelper(getActivity(), userId, true,
					new ChatOrLeaveMessageListener(this)).checkCompletion(false,
							true);
			break;
		}
		case R.id.btnMoreFeed:
			reloadIfPerson();

			pendingIntent = new Intent(appContext, MyFeedActivity.class);
			pendingIntent.putExtra("targetId", user.getTargetId());
			pendingIntent.putExtra("name", user.getName());
			// The type extra is 2 for company profiles and 0 otherwise. Non-person profiles expect
			// a result (request code 1215 for companies, 1214 otherwise), while person profiles do
			// not.
			pendingIntent.putExtra("type", isCompanyProfile ? 2 : 0);
			if (!isPersonProfile) {
				startActivityForResult(pendingIntent, isCompanyProfile ? 1215
						: 1214);
			} else {
				startActivity(pendingIntent);
			}
			break;

		case R.id.iv_photo:
			if (ImageFileUtil.isValidUrl(user
					.getAvatarUrl())) {
				ChatImageActivity.start(getActivity(), "receive", user.getAvatarUrl());
			}
			break;

		case R.id.layout_my_concerns:
			// On a rapid second tap the method returns before reloading or opening anything.
			if (CommonUtil.isDoubleTap()) {
				return;
			}
			reloadIfPerson();

			pendingIntent = new Intent(appContext,
					MyFriendsActivity.class);
			pendingIntent.putExtra("name",
					TextUtils.isEmpty(user.getName()) ? getActivity().getString(
							R.string.him) : user.getName());
			pendingIntent.putExtra("targetId", user.getTargetId());
			startActivity(pendingIntent);
			break;
		case R.id.layout_trends:
			reloadIfPerson();
			pendingIntent = new Intent(appContext, MyFeedActivity.class);
			pendingIntent.putExtra("targetId", user.getTargetId());
			pendingIntent.putExtra("name", user.getName());
			pendingIntent.putExtra("type", 1);
			// Targets whose ids start with "-" open trends without waiting for a result, even when
			// they are not person profiles.
			if (targetUserId.startsWith("-")) {
				startActivity(pendingIntent);
			} else if (!isPersonProfile) {
				startActivityForResult(pendingIntent, 1214);
			} else {
				startActivity(pendingIntent);
			}
			break;
		case R.id.layout_news:
			reloadIfPerson();
			pendingIntent = new Intent(appContext, MyFeedActivity.class);
			pendingIntent.putExtra("targetId", user.getTargetId());
			pendingIntent.putExtra("name", user.getName());
			pendingIntent.putExtra("type", 2);
			// News waits for a result for ids starting with "-" and for company profiles; every
			// other case simply starts the activity.
			if (targetUserId.startsWith("-") || isCompanyProfile) {
				startActivityForResult(pendingIntent, 1215);
			} else {
				startActivity(pendingIntent);
			}
			break;

		case R.id.layout_item:
			// The row view's tag must hold an Integer index into contactItems; it is unboxed
			// before contactItems is checked for null.
			int position = (Integer) v.getTag();
			if (contactItems != null) {
				ProfileItem item = contactItems.get(position);
				int itemType = item.itemType;
				String itemValue = item.text;
				Logger.verbose(
						"test contact",
						getString(itemType) + "***"
								+ itemValue);
				Bundle bd = new Bundle();
				bd.putString(itemValueKey, itemValue);
				// Only mobile, telephone and email rows open a dialog, and every other item type
				// does nothing. The value travels in the Bundle and becomes the dialog title.
				switch (itemType) {
				case R.string.mobilephone:
					showDialog(dialogMobile, bd);
					break;
				case R.string.telephone:
					showDialog(dialogTelephone, bd);
					break;
				case R.string.email:
					showDialog(dialogEmail, bd);
					break;
				}

			}
			break;
		default:
			break;
		}
	}

	private void splitValues(String type) {
		// Re-fetches the feed timeline. The fifth argument is "1" for person profiles and "3"
		// otherwise; type is passed through as "0" after 1214 or "2" after 1215.
		if (isPersonProfile) {
			SocialApi.getFeedTimeline(userId, targetUserId, "",
					"", "1", "", type, new ProfileDetailCallback(this));
		} else {
			SocialApi.getFeedTimeline(userId, targetUserId, "",
					"", "3", "", type, new ProfileDetailCallback(this));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When data is present, RESULT_OK patches one feed entry's counts and result 1211 applies
		// a new follow type and fan count. When data is absent, result codes 1214 and 1215 trigger
		// a timeline re-fetch.
		if (data != null) {
			Bundle bd = data.getExtras();
			String followType = "";
			int cnt = 0;
			int idx = 0;
			if (bd != null) {
				followType = bd.getString("followType");
				cnt = bd.getInt("fansNum");
				idx = bd.getInt("mIndexFeed");
			}
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (mainAdapter != null && mainAdapter.getCount() > 0) {
					FeedEntity entry;
					// mIndexFeed counts header rows too. For example, index 3 with 2 headers gives
					// adapter position 1; a negative result, including the index 0 default used
					// when the extras are missing, clamps to the first feed.
					int c = idx - listView.getHeaderViewsCount();
					if (c < 0) {
						c = 0;
					}

					Feed feed = mainAdapter.getFeed(c);
					if (feed != null && feed.getEntity() != null) {
						entry = feed
								.getEntity();
						// Each extra defaults to the entry's current value, so an extra that is
						// absent leaves its field unchanged.
						entry.setLiked(data.getBooleanExtra("islike",
								entry.isLiked()));
						entry.setLikeNum(data.getIntExtra("likenum",
								entry.getLikeNum()));
						entry.setCommentNum(data.getIntExtra("commentnum",
								entry.getCommentNum()));
						entry.setForwardNum(data.getIntExtra("fwnum",
								entry.getForwardNum()));
						mainAdapter.notifyDataSetChanged();
					}
				}
				break;
			}

			case 1211: {
				// followType arrives as a String and is parsed twice. A missing or empty value
				// skips the whole update, so the fan count stays as it was.
				if (!TextUtils.isEmpty(followType)) {
					user.setFollowType(Integer
							.parseInt(followType));
					updateFollowButton(Integer.parseInt(followType));
					user.setFansCount(cnt);
					concernsMeCountView.setText(cnt + "");
				}
				break;
			}

			default:
				break;
			}
		} else {
			switch (resultCode) {
			case 1214: {
				splitValues("0");

				break;
			}
			case 1215: {
				splitValues("2");
				break;
			}

			default:
				break;
			}

		}
		// The superclass sees every result, and only after this fragment has handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void finishWithResult() {
		// followType is always set. The card fields for avatar, name, title, company and
		// department are added only when the screen was opened from connections or from friends
		// import.
		Intent intent = new Intent();
		if (fromConnections
				|| getActivity().getIntent().getBooleanExtra(
						"from_friends_import", false)) {
			intent.putExtra("pic", user.getAvatarUrl());
			intent.putExtra("name", user.getName());
			intent.putExtra("title", user.getTitle());
			intent.putExtra("company", user.getCompany());
			intent.putExtra("dep", user.getDepartment());
		}

		intent.putExtra("followType", user.getFollowType());
		Intent action = new Intent();
		// A "reloadData" broadcast goes out before the result is set and the activity finishes.
		action.setAction("reloadData");
		getActivity().sendBroadcast(action);

		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * The concern button shows the followed label for states 1 and 3 and the concern label for -1
	 * and 2. The chat label is the free chat text for 2 and 3; for -1 and 1 it is "leave message"
	 * when the id starts with "-", and otherwise defaultMessage or the default chat text. Any
	 * other value leaves both buttons unchanged.
	 */
	private void updateFollowButton(int followType) {

		// 没关注
		if (followType == -1) {
			concernButton.setText(R.string.concern);
			if (targetUserId.startsWith("-")) {
				chatButton.setText(R.string.leave_message);
			} else {
				if (!TextUtils.isEmpty(defaultMessage)) {
					chatButton.setText(defaultMessage);
				} else {
					chatButton.setText(R.string.paidrenmaichat);
				}
			}

			concernButton.setBackgroundResource(R.drawable.me_concern_button);
		}
		// 关注成功
		else if (followType == 1) {
			concernButton.setText(R.string.hasfollowed);
			if (targetUserId.startsWith("-")) {
				chatButton.setText(R.string.leave_message);
			} else {
				if (!TextUtils.isEmpty(defaultMessage)) {
					chatButton.setText(defaultMessage);
				} else {
					chatButton.setText(R.string.paidrenmaichat);
				}
			}
			concernButton.setBackgroundResource(R.drawable.me_concern_button);
		} else if (followType == 2) {
			concernButton.setText(R.string.concern);
			chatButton.setText(R.string.freerenmaichat);
			concernButton.setBackgroundResource(R.drawable.me_concern_button);

		} else if (followType == 3) {
			concernButton.setText(R.string.hasfollowed);
			chatButton.setText(R.string.freerenmaichat);
			concernButton.setBackgroundResource(R.drawable.me_concern_button);
		}

	}

	@Override
	public final void prepareDialog(int id, Dialog dialog, Bundle args) {
		if (args != null) {
			dialogTitle = args.getString(itemValueKey);
		}
		if (dialog != null) {
			((JwAlertDialog) dialog).setTitle(dialogTitle);
		}
		super.prepareDialog(id, dialog, args);
	}

	@Override
	public final Dialog createDialog(int id, Bundle args) {
		if (args != null) {
			dialogTitle = args.getString(itemValueKey);
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		switch (id) {
		case dialogMobile:
			String[] mobileItems = {
					getString(R.string.takecall),
					getString(R.string.sendmsg),
					getString(R.string.cancel) };
			builder.setTitle(dialogTitle).setItems(mobileItems,
					new PhoneOrSmsClickListener(this));
			break;
		case dialogTelephone:
			String[] telephoneItems = { getString(R.string.takecall),
					getString(R.string.cancel) };
			builder.setTitle(dialogTitle).setItems(telephoneItems,
					new PhoneCallClickListener(this));
			break;
		case dialogEmail:
			String[] emailItems = { getString(R.string.sendemail),
					getString(R.string.cancel) };
			builder.setTitle(dialogTitle).setItems(emailItems,
					new EmailClickListener(this));
			break;
		case dialogLocation:
			String[] locationItems = {
					getString(R.string.maplocation),
					getString(R.string.cancel) };
			builder.setTitle(dialogTitle).setItems(locationItems,
					new MapOpenClickListener(this));
			break;
		case followDialogCode:
			builder.setMessage(R.string.prompt_cancel_follow_message);
			// The negative button, which keeps the follow, just dismisses; only the positive
			// button runs the unfollow listener.
			builder.setNegativeButton(R.string.still_follow, null);
			builder.setPositiveButton(R.string.cancel_follow,
					new ReloadDialogClickListener(this));
			break;
		}

		return builder.create();

	}


	@Override
	public final boolean onBackPressed() {
		finishWithResult();
		return true;
	}

	protected final void showNoMoreContents() {
		// The "no more contents" text is shown without its icon only when every list is empty;
		// otherwise the empty layout is hidden.
		if (hasNoContent()) {
			feedEmptyLayout.setVisibility(View.VISIBLE);
			noContentView.setText(R.string.nomorecontents);
			noContentView.setCompoundDrawables(null, null, null, null);
		} else {
			feedEmptyLayout.setVisibility(View.GONE);
		}
	}

	protected final void updateListVisibility(boolean hasData) {

		// When every list is empty, the bad-network layout replaces the trends section and the
		// feed-empty layout.
		if (hasNoContent()) {
			latestTrendsLayout.setVisibility(View.GONE);
			badNetworkLayout.setVisibility(View.VISIBLE);
			feedEmptyLayout.setVisibility(View.GONE);
		}

	}

	private boolean hasNoContent() {
		// True only when all seven lists are null or empty.
		return (feedItems == null || feedItems.isEmpty())
				&& (connectionUsers == null || connectionUsers.isEmpty())
				&& (mutualUsers == null || mutualUsers.isEmpty())
				&& (latestFeeds == null || latestFeeds.isEmpty())
				&& (educations == null || educations.isEmpty())
				&& (professions == null || professions.isEmpty())
				&& (contactItems == null || contactItems.isEmpty());
	}
	
}
