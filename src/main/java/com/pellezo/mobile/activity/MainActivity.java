package com.pellezo.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.LoginActivity;
import com.pellezo.mobile.activity.feed.FeedFragment;
import com.pellezo.mobile.activity.friends.FriendsFragment;
import com.pellezo.mobile.activity.message.MessageFragment;
import com.pellezo.mobile.activity.profile.MyProfileFragment;
import com.pellezo.mobile.activity.settings.CheckNewPreference;
import com.pellezo.mobile.activity.settings.PreferenceFactory;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.mobile.service.MatchService;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.util.ActivityUpdateCallback;
import com.pellezo.mobile.util.AppUpdateChecker;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ViewUtils;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.FragmentTabHost;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {
	
	private String initialTab = "tab0";
	
	public FragmentTabHost tabHost;
	private Dialog updateDialog = null;
	AppUpdateChecker updateChecker;
	ImageView messagePoint;
	ImageView myTabPoint;
	boolean contactUploadPending = true;

	public static void start(Activity activity) {
		EventBus.getDefault().post("finish_main");
		activity.startActivity(new Intent(activity, MainActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PreferenceUtil.putInt("current_lead_step", 0);
		PreferenceUtil.commit();
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		if (tabHost.getTabWidget().getTabCount() > 0) {
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
		}
		LayoutInflater inflater = getLayoutInflater();
		int[] icons = new int[4];
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + i);
			View tabIndicator = inflater.inflate(R.layout.tab_item, null);
			ImageView iv = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
			switch (i) {
			case 0: // Feed
				icons[i] = R.drawable.tab_feed;
				break;
			case 1:// Friend
				icons[i] = R.drawable.tab_friend;
				break;
			case 2:// Message
				icons[i] = R.drawable.tab_message;
				break;
			default: // Me
				icons[i] = R.drawable.tab_me;
				break;
			}
			iv.setBackgroundResource(icons[i]);
			TextView tv = (TextView) tabIndicator.findViewById(R.id.tab_label);
			int resId = R.string.tab_feed;
			switch (i) {
			case 0:
				resId = R.string.tab_feed;
				break;
			case 1:
				resId = R.string.tab_friends;
				break;
			case 2:
				resId = R.string.tab_message;
				break;
			default:
				resId = R.string.tab_me;
				break;
			}
			tv.setText(resId);
			if (i == 2) {
				messagePoint = (ImageView) tabIndicator
						.findViewById(R.id.point);
				String point_g = PreferenceUtil.getString("userID", "0");
				boolean singleTab = "0".equals(PreferenceUtil.getString(point_g
						+ "_point_gone", "0"));
				if (singleTab && !TextUtils.isEmpty(point_g)
						&& ConversationDao.hasUnreadConversations(this, point_g)) {
					messagePoint.setVisibility(View.VISIBLE);
				} else {
					messagePoint.setVisibility(View.GONE);
				}
			}
			else if (i == 3) {
				myTabPoint = (ImageView) tabIndicator
						.findViewById(R.id.point);
			}
			tabSpec.setIndicator(tabIndicator);
			Class<? extends Fragment> fragmentClass = FeedFragment.class;
			switch (i) {
			case 0:
				fragmentClass = FeedFragment.class;
				break;
			case 1:
				fragmentClass = FriendsFragment.class;
				break;
			case 2:
				fragmentClass = MessageFragment.class;
				break;
			default:
				fragmentClass = MyProfileFragment.class;
				break;
			}
			tabHost.addTab(tabSpec, fragmentClass, new Bundle());
		}
		
		View tab3 = tabHost.getTabWidget().getChildTabViewAt(3);
		View.OnClickListener tab3Listener = ViewUtils.getOnClickListener(tab3);
		if(tab3Listener != null) {
			tab3.setOnClickListener(tab3Listener);
		}
		
		if (TextUtils.isEmpty(userId)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
			selectTab(getIntent(), savedInstanceState);
			handleIntentUpdate(getIntent());
			reportActive(userId, this, false);
			// add self
			User user = new User();
			user.setUserId(getCurrentUserId());
			user.setOwnerId(getCurrentUserId());
			user.setUserType("1");
			boolean result = UserDao.loadSelf(getApplicationContext(), user);
			if (!result) {
				UserDao.insertUser(getApplicationContext(), (BaseUser) user);
			}
			Intent intent = new Intent(this, JwMobileService.class);
			intent.setAction("mobile.sync.account.info");
			startService(intent);
			intent.setAction("mobile.sync.notify.setting");
			startService(intent);
			intent.setAction("mobile.request.static.data");
			startService(intent);
			if (!PreferenceUtil.getBoolean(userId, "has_loaded_my_profile", false)) {
				intent.setAction("ACTION_SYNC_MY_PROFILE");
				startService(intent);
			}
			intent.setAction("mobile.sync.my.follow");
			startService(intent);
			EventBus.getDefault().register(this);
			EventBus.getDefault().post("login_success");
			startService(new Intent(MainActivity.this, MessageService.class));

			countAppOpen();
			if (updateDialog != null) {
				CommonUtil.showDialog(MainActivity.this, updateDialog);
			}
			Logger.error("MainActivity", "show update dialog");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Boolean showRedDot_my = false;
		if(PreferenceUtil.getString(
				"redpoint_my", "2").equals("2")
				|| PreferenceUtil.getString(
						"redpoint_my", "2").equals("1")) {
			showRedDot_my = true;
		}
		else if(PreferenceUtil.getString(
				"redpoint_my", "2").equals("0")) {
			int openCount = PreferenceUtil.getInt("open_app", 0);
			showRedDot_my = (openCount == 0 || openCount == 15 || openCount == 30) ? true : false;
		}
		if (showRedDot_my) {
			if (tabHost.getCurrentTab() == 3)
				myTabPoint.setVisibility(View.GONE);
			else
				myTabPoint.setVisibility(View.VISIBLE);
			CommonUtil.resetRedDots();
		}
		if (contactUploadPending && NetworkUtil.isNetworkAvailable(this)
				&& PreferenceUtil.getBoolean(getCurrentUserId(), "contact_uploaded", false)) {
			contactUploadPending = false;
			MatchService.startBackup(getApplicationContext());
		}
	}

	private void handleIntentUpdate(Intent intent) {
		String apkPath = intent.getStringExtra("apk_path");
		if (apkPath != null) {
			File apkFile = new File(apkPath);
			if (!apkFile.exists()) {
				new MainApkLostDialog(this, this, R.style.Dialog_No_Board).show();
			} else {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
						"application/vnd.android.package-archive");
				startActivity(installIntent);
				finish();
			}
		} else {
			Date now = new Date();
			Date lastCheck = new Date(PreferenceUtil.getLong("nearest_check", 0L));
			Calendar today = Calendar.getInstance();
			Calendar lastCheckDay = Calendar.getInstance();
			today.setTime(now);
			lastCheckDay.setTime(lastCheck);
			// on the day of the last check, only check again if no version is known
			// or a newer version with a forced update is pending
			if (today.get(Calendar.DAY_OF_YEAR) == lastCheckDay.get(Calendar.DAY_OF_YEAR)) {
				String newVersion = ((CheckNewPreference) PreferenceFactory.createPreference(getCurrentUserId(), 3))
						.getCheckNew("");
				if (!newVersion.equals("")
						&& (ActivityUpdateCallback.compareVersions(JwApplication.getInstance().getVersionName(), newVersion) >= 0
								|| !PreferenceUtil.getBoolean(newVersion, "forceUpdate", false))) {
					return;
				}
			}
			Logger.error("MainActivity", "check version");
			updateChecker = new AppUpdateChecker(this);
			updateChecker.checkUpdate(getCurrentUserId(), new MainActionCallback(this));
		}
	}

	public final void showUpdatePrompt(boolean forceUpdate) {
		if (forceUpdate) {
			new AlertDialogBuilder(this)
					.setMessage(R.string.pref_main_message_has_new)
					.setIcon(R.drawable.jw_logo)
					.setItems(new String[] { "立即更新" },
							new MainPositiveClickListener(this)).create().show();
		} else {
			new AlertDialogBuilder(this)
					.setMessage(R.string.pref_main_message_has_new)
					.setIcon(R.drawable.jw_logo)
					.setItems(new String[] { "立即更新", "取消" },
							new MainConfirmClickListener(this)).create().show();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		handleIntentUpdate(intent);
		selectTab(intent, null);
		reportActive(userId, this, false);
	}

	private void reportActive(final String userId, Context context, boolean onUpgrade) {
		try {
			if (!TextUtils.isEmpty(userId) && NetworkUtil.isNetworkAvailable(context)) {
				String currentTime = DateFormatter.formatFullDateTime(String.valueOf(System.currentTimeMillis()));
				String lastActiveTime = PreferenceUtil.getString("lastactive-" + userId, "0");
				if (!currentTime.equals(lastActiveTime)) {
					LastActiveThread t = new LastActiveThread(this, userId,
							false, currentTime);
					t.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectTab(Intent intent, Bundle savedInstanceState) {
		String tabTag = intent.getStringExtra("tab_index");
		if (!TextUtils.isEmpty(tabTag)) {
			tabTag = "tab" + tabTag;
		} else if (savedInstanceState != null) {
			tabTag = savedInstanceState.getString("tab");
		} else {
			tabTag = initialTab;
		}
		Bundle bundle = intent.getBundleExtra("fragment_bundle");
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag);
		if (bundle != null) {
			Logger.debug("test friends", "MainActivity----hasExtras");
			if(fragment != null) {
				Bundle fragBundle = fragment.getArguments();
				if(fragBundle != null) {
					fragBundle.clear();
					fragBundle.putAll(bundle);
				}
			}
		}
		tabHost.setCurrentTabByTag(tabTag);
	}

	@Override
	public void onBackPressed() {
		if (tabHost.getCurrentFragment() != null
				&& ((BaseFragment) (tabHost.getCurrentFragment())).onBackPressed()) {
			// the current fragment handled the back press
		} else {
			contactUploadPending = true;
			moveTaskToBack(true);
			countAppOpen();
		}
	}

	@Override
	public void onDestroy() {
		// unregister Eventbus
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os
	 * .Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug("MainActivity", "save instance:" + tabHost.getCurrentTabTag());
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	public void onEventMainThread(String para) {
		if (para.startsWith("system_") || para.startsWith("chat_")) {
			if (messagePoint != null) {
				messagePoint.setVisibility(View.VISIBLE);
			}
			PreferenceUtil.putString(userId + "_point_gone", "0");
			PreferenceUtil.commit();
		} else if ("set_point_g".equals(para)) {
			if (messagePoint != null) {
				messagePoint.setVisibility(View.GONE);
			}
		} else if ("finish_main".equals(para)) {
			finish();
		}
		 else if ("update_video".equals(para)) {
			if (myTabPoint != null) {
				myTabPoint.setVisibility(View.VISIBLE);
			}
		}
		else if("set_my_tab_point_gone".equals(para)) {
			if (myTabPoint != null) {
				myTabPoint.setVisibility(View.GONE);
			}
		}
	}
	
	private static void countAppOpen() {
		PreferenceUtil.putInt("open_app", PreferenceUtil.getInt("open_app", 0) + 1);
		PreferenceUtil.commit();
	}

	@Override
	public final Dialog createDialog(int id, Bundle args) {
		
		Dialog result = null;
		switch (id) {
		case 10023: // share dialog
			result = new ShareDialog(this, this, R.style.Dialog_No_Board);
			result.setCanceledOnTouchOutside(false);
			break;
		case 10024: // share target chooser
			final String[] items = new String[] {
					getString(R.string.app_share_wechat),
					getString(R.string.app_share_wechat_group)};
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			result = builder.setItems(items, new ShareClickListener(this)).create();
			break;
		default:
			break;
		}
		return result;
	}

}
