/*
 * Contact import screen that loads matched contacts from ContactDao through a loader and lets the
 * user follow one contact or all of them. setupViews starts the loader and, depending on how long
 * ago the last match ran, shows waiting dialog 321, registers with EventBus and starts
 * MatchService. The service's String events then reload contacts straight from ContactDao. A
 * single follow hides the row while FollowApi runs; onFollowResult and onFollowAllResult update
 * the follow types in memory and in the provider tables, and refresh the follow-all button. The
 * contacts field is shared by the loader, the event handler and the follow methods.
 */
package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.db.ContactDao;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.model.response.ContactInfo;
import com.pellezo.mobile.service.MatchService;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.UnFollowPopWindow;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.loopj.android.http.RequestParams;

public class FriendsImportFromContactActivity extends BaseImportContactActivity implements OnClickListener {

	public static void startImport(Activity activity, boolean resetStack) {
		Intent intent = new Intent(activity, FriendsImportFromContactActivity.class);
		// The first-upload action makes setupViews skip the hourly match unless MatchService is
		// already running.
		intent.setAction(ACTION_FIRST_UPLOAD);
		// With afterCompleteProfile false, the back button is shown and the back key works.
		intent.putExtra("afterCompleteProfile", false);
		activity.startActivityForResult(intent, 3503);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Dialog ids other than 101 and 102 yield null.
		Dialog dialog = null;
		switch (id) {
		// Dialog 101 is shown when MatchService reports request.too.much.time.
		case 101:
			SingleButtonDialog dlg = new SingleButtonDialog(this);
			dlg.setTooMuchMessage(R.string.msg_match_too_much);
			dlg.setButton(R.string.confirm, null);
			dialog = dlg;
			break;
		case 102:
			// Dialog 102 confirms the bulk follow; only the positive button acts, through
			// ImportConfirmListener.
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setMessage(getString(R.string.bulk_follow_confirm));
			builder.setPositiveButton(R.string.follow_to_all, new ImportConfirmListener(this));
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public final void setupViews() {
		titleResId = R.string.section_you_may_know;
		setTitle(R.string.title_import_contact);

		followAllView = (TextView) findViewById(R.id.follow_all);
		followAllView.setOnClickListener(this);
		// In afterCompleteProfile mode, only the right button is shown, it goes to MainActivity,
		// and onBackPressed ignores the back key.
		if (getIntent().getBooleanExtra("afterCompleteProfile", false)) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.start(FriendsImportFromContactActivity.this);
				}
			});
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.title_btn_back);
			leftButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// This activity is the loader's callback, so loadData runs and onDataLoaded receives its
		// list.
		getSupportLoaderManager().initLoader(LOADER_ID_IMPORT, null, this);
		long uploadTime = System.currentTimeMillis();
		// 上次进行APP匹配的时间
		long lastTime = PreferenceUtil.getLong(userId, "upload_time", 0L);
		// 查看最后匹配时间，如果在一个小时之内，不进行匹配
		if (MatchService.isRunning || (!ACTION_FIRST_UPLOAD.equals(getIntent().getAction()) && (uploadTime - lastTime > 3600000L))) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				String tips = getString(R.string.tip_waiting);
				Bundle bundle;
				// An empty tip string means the dialog gets a null bundle.
				if (!TextUtils.isEmpty(tips)) {
					bundle = new Bundle();
					bundle.putString("message", tips);
				} else {
					bundle = null;
				}
				showManagedDialog(321, bundle);
				// Registering before startMatch keeps the finished event from being missed;
				// onDestroy unregisters.
				EventBus.getDefault().register(this);
				MatchService.startMatch(getApplicationContext(), false);
				// 写入进行匹配的时间
				PreferenceUtil.putLong(userId, "upload_time", uploadTime);
				PreferenceUtil.commit();
			} else {
				ToastUtil.showMessageRes(this, R.string.no_network, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public final void onLoadStarted() {
		showView(progressView);
	}

	@Override
	protected final void onFollowClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			ContactInfo contact = (ContactInfo) tag;

			// Contacts with follow type 1 or 3 get the unfollow popup; any other type is followed
			// directly.
			if (contact.getFollowType() != 1 && contact.getFollowType() != 3) {
				// The row stays hidden until onFollowResult clears the flag.
				contact.setHidden(true);
				adapter.notifyDataSetChanged();
				FollowApi.followUser(8, getCurrentUserId(), contact.getUserId(), "0", "", "", new ContactImportCallback(this, contact));
			} else {
				UnFollowPopWindow pop = new UnFollowPopWindow(this, new ContactImportActionListener(this, contact));
				pop.show(v);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers String events here on the main thread. Three names are handled, others are
	 * ignored, and any exception is only printed.
	 */
	public void onEventMainThread(String event) {
		try {
			if ("match.finished".equals(event)) {
				dismissManagedDialog(321);
				// Reads the database directly instead of restarting the loader.
				Cursor cursor = ContactDao.queryCardCursor(getApplicationContext(), getCurrentUserId());
				List<ContactInfo> contactInfos = ContactDao.cursorToCards(cursor);
				if (cursor != null) {
					cursor.close();
				}
				contacts = contactInfos;
				showContacts(contacts);
				updateFollowAllState();
			} else if ("request.too.much.time".equals(event)) {
				// Only this event unregisters early; the other events leave the subscription
				// active.
				EventBus.getDefault().unregister(this);
				dismissManagedDialog(321);
				if (!isFinishing()) {
					showDialog(101, null);
				}
			} else if ("request.failed".equals(event)) {
				dismissManagedDialog(321);
				ToastUtil.showMessageRes(getApplicationContext(), R.string.tip_request_failed, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// 如果是完成信息后跳转过来的通讯录导入界面，后退键不起作用
		if (!getIntent().getBooleanExtra("afterCompleteProfile", false)) {
			super.onBackPressed();
		}
	}

	@Override
	public final List<ContactInfo> loadData() {
		Cursor cursor = ContactDao.queryCardCursor(getApplicationContext(), getCurrentUserId());
		List<ContactInfo> contacts = ContactDao.cursorToCards(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return contacts;
	}

	@Override
	public final void onDataLoaded(List<ContactInfo> loadedContacts) {
		// This is checked before the list is replaced: the list fades in only when the previous
		// list was null or empty, as on the first load.
		boolean oldEmpty = contacts == null || contacts.isEmpty();
		contacts = loadedContacts;
		showContacts(contacts);
		if (null != progressView) {
			progressView.setVisibility(View.GONE);
		}
		// 第一次进入上传通讯录
		if (null != listView) {
			if (oldEmpty) {
				Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
				listView.startAnimation(animFadein);
			} else {
				listView.clearAnimation();
			}
		}
		showView(listView);
		updateFollowAllState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateFollowAllState();
	}

	private final static int LOADER_ID_IMPORT = -1001;
	private static final String ACTION_FIRST_UPLOAD = "action_first_upload";

	private TextView followAllView;
	/**
	 * Stays null until the first load or match event; updateFollowAllState iterates it.
	 */
	List<ContactInfo> contacts;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.follow_all:
			if (!isFinishing()) {
				showDialog(102, null);
			}
			break;
		}
	}

	/**
	 * The button is disabled only when every contact's follow type passes
	 * FeedTypeUtil.isMultiItem; an empty list also disables it.
	 */
	final void updateFollowAllState() {
		boolean isAllFollowed = true;
		for (ContactInfo contact : contacts) {
			if (!FeedTypeUtil.isMultiItem(contact.getFollowType())) {
				isAllFollowed = false;
				break;
			}
		}
		Logger.debug("isAllFollowed=" + isAllFollowed);
		if (isAllFollowed) {
			followAllView.setEnabled(false);
		} else {
			followAllView.setEnabled(true);
		}
	}

	/**
	 * 关注列表中的全部联系人
	 */
	void followAll() {
		// Joins non-empty user ids with commas: ids a, an empty id and b give "a,b".
		StringBuilder builder = new StringBuilder();
		for (ContactInfo contact : contacts) {
			if (!TextUtils.isEmpty(contact.getUserId())) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(contact.getUserId());
			}
		}
		String currentUserId = userId;
		String uids = builder.toString();
		FollowAllCallback callback = new FollowAllCallback(this, this, true);
		RequestParams params = new RequestParams();
		params.put("userId", currentUserId);
		params.put("uids", uids);
		// The value 8 matches the first argument given to FollowApi.followUser for single follows.
		params.put("t", String.valueOf(8));
		ApiClient.sendRequest("http://api.app.example/follow/followusers", params, callback);
	}

	/**
	 * 单个联系人关注(1)或取消关注(2)后更新本地数据
	 */
	void onFollowResult(ContactInfo contact, int action) {
		// Action 1 converts the type with toTypeCode and stores the user; action 2 converts with
		// toStatusCode and deletes the user. Any other action only persists the type and unhides
		// the row.
		if (action == 1) {
			contact.setFollowType(FeedTypeUtil.toTypeCode(contact.getFollowType()));
			UserDao.insertUser(getApplicationContext(), ContactInfo.toBaseUser(contact));
		} else if (action == 2) {
			contact.setFollowType(FeedTypeUtil.toStatusCode(contact.getFollowType()));
			UserDao.deleteUser(getApplicationContext(), getCurrentUserId(), contact.getUserId());
		}
		ContactDao.updateCardReqStatus(getApplicationContext(), getCurrentUserId(), contact.getUserId(), contact.getFollowType());
		contact.setHidden(false);
		updateFollowAllState();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 全部关注成功后更新本地数据
	 */
	void onFollowAllResult(List<ContactInfo> followedContacts) {
		// Every returned contact is unhidden and its follow type is converted before anything is
		// written.
		for (ContactInfo contact : followedContacts) {
			contact.setHidden(false);
			contact.setFollowType(FeedTypeUtil.toTypeCode(contact.getFollowType()));
		}
		Context applicationContext = getApplicationContext();
		getCurrentUserId();
		// First updates followtype in the user table, then reqStatus in the matched-contacts
		// table, keyed by owner and card user id.
		updateFollowTypes(applicationContext, followedContacts);
		Context context = getApplicationContext();
		if (followedContacts != null && !followedContacts.isEmpty()) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			for (ContactInfo contact : followedContacts) {
				ContentValues values = new ContentValues();
				ContactDao.putIfNotEmpty(values, "reqStatus", String.valueOf(contact.getFollowType()));
				String[] selectionArgs = new String[] { contact.getOwnerId(), contact.getUserId() };
				operations.add(ContentProviderOperation.newUpdate(JwProvider.CONTACT_MATCHED_URI).withValues(values)
						.withSelection("userid=? AND carduserid=?", selectionArgs).build());
			}
			try {
				// A batch failure is only printed; the in-memory changes and the redraw still
				// happen.
				context.getContentResolver().applyBatch("com.pellezo.mobile.provider", operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
		updateFollowAllState();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the number of results from applyBatch, or 0 when the list is empty or the batch
	 * fails.
	 */
	private int updateFollowTypes(Context context, List<ContactInfo> cards) {
		int updateCount = 0;
		if (cards != null && !cards.isEmpty()) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			for (ContactInfo contact : cards) {
				ContentValues values = new ContentValues();
				values.put("followtype", contact.getFollowType());
				String[] selectionArgs = new String[] { getCurrentUserId(), contact.getUserId() };
				ContentProviderOperation operation = ContentProviderOperation.newUpdate(JwProvider.USER_URI).withValues(values)
						.withSelection("userid=? AND targetid=?", selectionArgs).build();
				operations.add(operation);
			}
			try {
				return context.getContentResolver().applyBatch("com.pellezo.mobile.provider", operations).length;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
		return updateCount;
	}
}
