/*
 * Lets the user pick followed contacts and return them to the calling activity as a parcelable
 * list under "myfollows". A background loader fills allUsers, and filterContacts narrows that list
 * by the keyword into filteredUsers. It keeps letter-header rows only when contacts follow them
 * and indexes their positions for the side letter bar. Losing search focus switches to search
 * mode, where results come from the server page by page and further pages load from the list
 * footer or by scrolling to the end. Back first clears a keyword or leaves search mode, and only
 * then closes the page.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.activity.LoadingDialog;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DigestUtil;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.CopytoMyFollowLetterListView;
import com.pellezo.mobile.view.SlideSearchBar;
import com.pellezo.mobile.view.StringCallback;
import com.pellezo.mobile.view.TextInputCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyToMyFollowActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
		TextInputCallback, StringCallback {

	ListView contactList;
	private GridView selectedGallery;
	HorizontalScrollView selectedScrollView;
	CopytoMyFollowLetterListView letterListView;
	RelativeLayout emptyLayout;
	RelativeLayout listRoot;
	Button sureButton;
	private Button refreshButton;
	private SlideSearchBar searchBar;
	private TextView titleView;
	/**
	 * Uids of the selected users; contact rows and the delete button check and update this list
	 * together with the grid adapter.
	 */
	ArrayList<String> selectedNames;
	private LayoutInflater inflater;
	TextView overlayText;
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	CopyToContactAdapter contactAdapter;
	SelectedContactAdapter gridAdapter;
	LoadingDialog loadingDialog;
	/**
	 * Replaced on every filterContacts call; letterPositions holds indexes into it.
	 */
	ArrayList<BaseUser> filteredUsers;
	ArrayList<BaseUser> tempUsers;
	ArrayList<BaseUser> pageUsers;
	ArrayList<BaseUser> selectedUsers;

	private WindowManager windowManager;
	private HideProgressTask hideOverlayTask;
	private Handler overlayHandler = new Handler();

	String searchKeyword = "";
	DigestUtil config = DigestUtil.getInstance();
	private final int msgRefreshStart = 0x101;
	private final int msgRefreshDone = 0x102;
	private final int msgRefreshFailed = 0x103;
	private final int msgLoadMoreStart = 0x104;
	private final int msgLoadMoreDone = 0x105;

	private final int modeNormal = 0x201;
	private final int modeSearch = 0x202;
	private final int modeOther = 0x301;
	/**
	 * Either modeNormal (local filtering of allUsers) or modeSearch (server paging);
	 * onBackPressed, onTextChanged, onClear and onFocusLost move between them.
	 */
	private int listMode = modeNormal;
	private final int gridItemWidth = 68;

	String vipLevel;
	String requiredLevel;

	// stores followed users and removes unfollowed ones from the local database
	void saveFollowChanges(List<BaseUser> users) {
		// Status 1 users are inserted, status -1 users have their ids deleted as targets of the
		// current userId, and any other status is skipped. Both database calls run even when one
		// list is empty, and an empty input does nothing.
		if (!users.isEmpty()) {
			List<BaseUser> followed = new ArrayList<BaseUser>();
			List<String> unfollowedIds = new ArrayList<String>();
			for (BaseUser user : users) {
				if (user.getFollowStatus() == 1) {
					followed.add(user);
					continue;
				}
				if (user.getFollowStatus() == -1) {
					unfollowedIds.add(user.getUserId());
				}
			}
			Context applicationContext = getApplicationContext();
			UserDao.bulkInsertUsers(applicationContext, followed);
			UserDao.deleteUserTargets(getApplicationContext(), userId,
					unfollowedIds.toArray(new String[unfollowedIds.size()]));
		}
	}

	public static void launch(Activity context, int requestCode) {
		// The caller gets the chosen users back in its activity result under the "myfollows"
		// extra, which only the confirm button sets.
		Intent i = new Intent(context, CopyToMyFollowActivity.class);
		context.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_copy_to);

		// The stored timestamp is per user, keyed by userId plus "_follow_timestamp", and is empty
		// on first use; loadFollowList sends it with the follow request.
		followTimestamp = PreferenceUtil.getString(userId + "_follow_timestamp", "");
		inflater = getLayoutInflater();

		selectedNames = new ArrayList<String>();
		tempUsers = new ArrayList<BaseUser>();
		pageUsers = new ArrayList<BaseUser>();

		contactList = (ListView) findViewById(R.id.contact_list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.copyto_contact_list_foot, null);
		footerText = (TextView) footerView
				.findViewById(R.id.feed_list_foot_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.feed_list_foot_progress);
		// The footer is added here and hidden; search mode re-adds and shows it, and
		// filterContacts removes it.
		contactList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);// 设为gone为了隐藏，默认不显示
		searchBar = (SlideSearchBar) findViewById(R.id.copy_to_search_bar);
		searchBar.setInputCallback((TextInputCallback) this);
		searchBar.clearFocus();
		selectedGallery = (GridView) findViewById(R.id.contact_selected_contact_gallery);

		letterListView = (CopytoMyFollowLetterListView) findViewById(R.id.ContactLetterList);
		sureButton = (Button) findViewById(R.id.contact_selected_contact_sure_btn);
		refreshButton = (Button) findViewById(R.id.friends_copy_to_refresh_btn);
		loadingDialog = new LoadingDialog(this);
		loadingDialog
				.showWaitingMessage(com.pellezo.mobile.R.string.tip_waiting);
		titleView = (TextView) findViewById(R.id.copy_to_title);
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
		listRoot = (RelativeLayout) findViewById(R.id.list_root);
		selectedScrollView = (HorizontalScrollView) findViewById(R.id.contact_selected_root);

		findViewById(R.id.friends_copyto_back_btn).setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		letterListView.setLetterListener(this);
		contactList.setOnTouchListener(this);
		contactList.setOnScrollListener(this);
		footerView.findViewById(R.id.foot_root).setOnClickListener(this);

		contactAdapter = new CopyToContactAdapter(this);
		contactList.setAdapter(contactAdapter);
		gridAdapter = new SelectedContactAdapter(this);
		selectedGallery.setAdapter(gridAdapter);

		footerText.setText(getString(R.string.load_more));
		footerProgress.setVisibility(View.GONE);
		contactLoader.setShowProgress(true);
		// The first load runs the contact loader on its own thread, with a reload requested and
		// progress shown.
		contactLoader.requestReload(true);
		new Thread(contactLoader).start();
	}

	String followTimestamp;

	final void loadFollowList() {
		// The refresh-start message goes to messageHandler first; CopyToMyFollowLoadCallback then
		// receives the server reply.
		messageHandler.sendEmptyMessage(msgRefreshStart);
		FollowApi.getMyFollows(userId, userId, "", "20", followTimestamp,
				new CopyToMyFollowLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friends_copyto_back_btn:
			onBackPressed();
			break;
		case R.id.friends_copy_to_refresh_btn:// 关注列表前面的刷新按钮
			try {
				loadFollowList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.contact_selected_contact_sure_btn:
			// Nothing happens on an empty selection, so the activity stays open.
			if ((selectedUsers != null) && (selectedUsers.size() != 0)) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("myfollows", selectedUsers);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		case R.id.foot_root:// 加载的界面按钮
			// The page number is incremented before the request, so the first footer tap after a
			// search loads page 2.
			loadPage(++pageNumber);
			break;
		case R.id.copyto_item_del:
			// The row's tag carries its BaseUser; the grid and selectedNames both drop it before
			// the contact list is refreshed.
			BaseUser user = (BaseUser) v.getTag();
			gridAdapter.removeUser(user);
			selectedNames.remove(user.getUid());
			contactAdapter.notifyDataSetChanged();

			sureButton
					.setText(getString(R.string.btn_finished)
							+ (gridAdapter.getCount() == 0 ? ""
									: ("(" + gridAdapter.getCount() + ")")));

			// The button is disabled once the last contact is removed, and the label above then
			// carries no count.
			if (gridAdapter.getCount() == 0) {
				// no people chosen
				sureButton.setEnabled(false);
			}
			updateGridLayout();
			// With more than two still selected, a scroll task is posted to run after this click
			// returns; the case then falls into default, which only breaks.
			if (gridAdapter.getCount() > 2) {
				new Handler().postDelayed(new CopyToMyFollowScrollRunnable(this),
						0);
			}
		default:
			break;

		}

	}

	final void updateGridLayout() {
		int size = gridAdapter.getCount();
		// Grid width and column count track the selection plus one spare column. With 0 or 1
		// selected the grid has 2 columns and is 136 dp wide; with 3 selected it has 4 columns and
		// is 272 dp wide.
		int lev = size < 2 ? 2 : size + 1;

		selectedGallery.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayHelper.getInstance(this).dpToPx(68 * lev),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		selectedGallery
				.setNumColumns(gridAdapter.getCount() >= 2 ? gridAdapter
						.getCount() + 1 : 2);
	}

	@Override
	public void onBackPressed() {
		if (listMode == modeNormal) {
			// 1. if there is a keyword, clear the search status
			if (!TextUtils.isEmpty(searchKeyword)) {
				searchKeyword = "";
				searchBar.clearInput();
				searchBar.resetState();
				searchBar.collapse();
				// Refiltering with the empty keyword restores the full local list, and the page
				// stays open.
				filterContacts();
				CommonUtil.hideSoftKeyboard(this);
				return;
			}
			// 2. no keyword: close the page
			CommonUtil.hideSoftKeyboard(this);
			finish();
		} else if (listMode == modeSearch) {
			// Leaving search mode hides the paging footer, clears the keyword and search flag, and
			// shows the local list again.
			footerView.setVisibility(View.GONE);
			searchKeyword = "";
			hasSearched = false;
			searchBar.clearInput();
			searchBar.resetState();
			searchBar.collapse();
			listMode = modeNormal;

			updateTitle();
			filterContacts();
			refreshButton.setVisibility(View.VISIBLE);
			return;
		}
	}

	private void updateTitle() {
		if (listMode == modeNormal) {
			titleView.setText(R.string.contact);
		} else if (listMode == modeSearch) {
			titleView.setText(R.string.search_result);
		}
	}

	@Override
	public final void onResult(String letter) {
		// 第一次点击的时候，初始化隐藏任务  
		if (hideOverlayTask == null) {
		    hideOverlayTask = new HideProgressTask(this);  
		}
		// 第一次点击的是，展示重叠层
        if (windowManager == null) {  
			// The overlay is created once and added straight to the window, not to the layout. It
			// cannot take focus or touches, so taps reach the list below; onDestroy removes it.
			try {
				overlayText = (TextView) inflater.inflate(
						R.layout.overlay, null);
				overlayText.setVisibility(View.INVISIBLE);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				windowManager = (WindowManager) this
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.addView(overlayText, params);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }  
        // letterPositions is filled by filterContacts, so a letter with no visible contacts leaves
        // the list where it is.
        if (letterPositions.get(letter) != null) {
        	
        	// 当前点击的字母相关的联系人第一次出现的position
        	int position = letterPositions.get(letter);
        	contactList.setSelection(position);
        }
        
        overlayText.setText(letter);
        overlayText.setVisibility(View.VISIBLE);
        // Rescheduling the hide on every letter keeps the overlay up until 1.5 seconds after the
        // last letter.
        overlayHandler.removeCallbacks(hideOverlayTask);
        overlayHandler.postDelayed(hideOverlayTask, 1500);
    }

	@Override
	public final void onClose() {

		// Search bar callbacks: closing hides the refresh button, while hasContent shows it again
		// and always reports false.
		refreshButton.setVisibility(View.GONE);

	}

	@Override
	public final void onOpen() {

	}

	@Override
	public final boolean hasContent() {

		refreshButton.setVisibility(View.VISIBLE);
		return false;
	}

	@Override
	public final void onClear() {
		// 取消搜索状态
		searchKeyword = "";
		listMode = modeNormal;
		updateTitle();
		footerView.setVisibility(View.GONE);
		hasSearched = false;
		// Reloads through the loader on the calling thread, unless a load is already running.
		if (!contactLoader.isRunning()) {
			contactLoader.setShowProgress(true);
			contactLoader.run();
		}

	}

	private int pageNumber = 1;

	@Override
	public final void onFocusLost() {
		// switch to search mode

		contactList.removeFooterView(footerView);// 防止重复添加
		contactList.addFooterView(footerView);
		// 恢复界面风格
		footerView.setVisibility(View.VISIBLE);

		// A new search starts from page 1 with earlier server results cleared.
		pageNumber = 1;
		pageUsers.clear();
		listMode = modeSearch;
		updateTitle();
		messageHandler.sendEmptyMessage(msgRefreshStart);

		loadPage(pageNumber);
	}

	boolean loadingMore = false;

	Handler messageHandler = new CopyToMyFollowHandler(this);
	ContactLoadTask contactLoader = new ContactLoadTask(this);

	private void loadPage(int page) {

		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.loading));
		// Set before the request; while it is true, onScrollStateChanged ignores reaching the end
		// of the list.
		loadingMore = true;
		// A server search by keyword and page, whose reply goes to CopyToMyFollowListCallback.
		FollowApi.seniorSearch(userId, searchKeyword, null, null, null, null,
				null, null, "0", page, new CopyToMyFollowListCallback(this));
	}

	boolean hasSearched = false;

	@Override
	public final void onTextChanged(Editable s) {

		// Ignores callbacks that repeat the current keyword, so unchanged text causes no refilter.
		if (searchKeyword.equals(s.toString()))
			return;

		// Typing after a server search drops back to local filtering of allUsers.
		if (listMode != modeNormal) {
			listMode = modeNormal;
			updateTitle();
			footerView.setVisibility(View.GONE);
		}
		searchKeyword = s.toString();
		if (TextUtils.isEmpty(searchKeyword)) {// 如果是搜索状态则不显示，正常态则显示刷新按钮
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
		filterContacts();

	}

	HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

	ArrayList<BaseUser> allUsers = new ArrayList<BaseUser>();

	// Warning!!! NOT THREAD SAFE!
	private void filterContacts() {
		// With no loaded users nothing changes, so the previous list and letter bar stay as they
		// were.
		if ((allUsers != null) && (allUsers.size() > 0)) {
			filteredUsers = new ArrayList<BaseUser>();
			ArrayList<BaseUser> temp = new ArrayList<BaseUser>();
			ArrayList<String> letters = new ArrayList<String>();

			letterPositions.clear();

			for (BaseUser m : allUsers) {

				if ("".equals(searchKeyword)) {
					// search has no keyword
					temp.add(m);
					continue;
				}

				// Letter rows pass first; company and position may be null. The keyword is lowercased
				// only for the pinyin match.
				if (m.getItemType().equals("-100") || m.getName().contains(searchKeyword)// name match
						|| m.getPinyin().contains(searchKeyword.toLowerCase())
						|| ((m.getCompany() != null) && (m.getCompany().contains(searchKeyword)))
						|| ((m.getPosition() != null) && m.getPosition().contains(searchKeyword))) {
					temp.add(m);
				}

			}

			// Only output last one character
			for (int i = 0; i < temp.size(); i++) {
				if ((temp.get(i).getItemType().equals("-100")) && (i + 1 < temp.size())) {
					if (temp.get(i + 1).getItemType().equals("-100")) {
						continue;
					}
				}
				if (temp.get(i).getItemType().equals("-100") && (i == temp.size() - 1)) {
					continue;
				}
				filteredUsers.add(temp.get(i));

				// 当前联系人是不是字母
				if (temp.get(i).getItemType().equals("-100")) {
					// Maps the letter to its index in filteredUsers, so onResult can jump straight
					// to it.
					letterPositions.put(temp.get(i).getName(),
							filteredUsers.size() - 1);// 正式展示的联系人列表，把letter的position存起来

					letters.add(temp.get(i).getName());
				}
			}

			letterListView.setItems(letters);
			letterListView.postInvalidate();
			letterListView.setVisibility(View.VISIBLE);

			if (filteredUsers.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				listRoot.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				listRoot.setVisibility(View.GONE);
			}

			contactAdapter.notifyDataSetChanged();
			// The paging footer is removed because this list is local; onFocusLost adds it back.
			contactList.removeFooterView(footerView);

			contactList.setSelection(0);
		}
	}

	@Override
	public final void onFocusChanged(boolean hasFocus) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		CommonUtil.hideSoftKeyboard(this);
		// Returning false lets the list still handle the touch and scroll.
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int total) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (footerView.isShown()) {
			// Auto-loads when scrolling stops on the last row, unless a page is loading or the
			// footer shows anything other than the load-more text. performClick routes to the
			// foot_root case in onClick.
			if ((scrollState == SCROLL_STATE_IDLE)
					&& (view.getLastVisiblePosition() == (view.getCount() - 1))
					&& (footerView != null)) {
				if (loadingMore) {
					return;
				}
				String tag = getString(R.string.load_more);
				if (footerText.getText().equals(tag)) {
					footerView.performClick();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The overlay was added to the window manager directly, so it must be removed here or the
		// window leaks when the activity is destroyed.
		if (windowManager != null) {  
            windowManager.removeView(overlayText);  
        }  
		super.onDestroy();
	}

	@Override
	public final Dialog createDialog(int id, Bundle args) {
		switch (id) {
		// vipLevel and requiredLevel fill the message and must be set before this dialog is shown;
		// the negative button has no listener.
		case 1002:// level too low for searching
			return new AlertDialogBuilder(this)
					.setMessage(
							getString(
									R.string.friends_search_level_lack_msg,
									vipLevel,
									requiredLevel))

					.setPositiveButton(getString(R.string.upgrade_vip),
							new CopyToMyFollowCommodityListener(this))
					.setNegativeButton(getString(R.string.next_time), null).create();

		default:
			return super.createDialog(id, args);
		}
	}

}
