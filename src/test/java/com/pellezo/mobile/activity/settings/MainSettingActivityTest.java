package com.pellezo.mobile.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.HostRunner;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.account.LogoActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.story.StoryActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** S1, A12 and S2: the settings screen from the Me tab, logging out from it, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putString("login", "1");
		PreferenceUtil.commit();
		ApiClient.setToken(token);
		((CheckNewPreference) PreferenceFactory.createPreference("10001", 3)).setCheckNew("");
	}

	@After
	public void stopServer() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		HostRunner.close();
		server.stop();
	}

	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Starts a screen as the intent asks, kept to be ended after the test. */
	private Activity open(Intent intent) throws Exception {
		ActivityController<?> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		opened.add(screen);
		return screen.setup().get();
	}

	private MainActivity openMain() throws Exception {
		return (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/**
	 * The main tabs, then the Me tab's settings button; returns the settings screen once the
	 * server's follow-company state (expected: associated) has replaced the local one.
	 */
	private MainSettingActivity openSettings(boolean associated) throws Exception {
		FollowCompanyPreference local = (FollowCompanyPreference) PreferenceFactory.createPreference("10001", 4);
		local.setFollowCompany(!associated);
		MainActivity main = openMain();
		main.tabHost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btnSettings).performClick();
		MainSettingActivity settings = (MainSettingActivity) open(shadowOf(main).getNextStartedActivity());
		Waits.until(() -> local.isFollowCompany(!associated) == associated);
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** Taps a settings row as the list does (after the half second the screen takes as a double tap). */
	private static void tap(MainSettingActivity settings, String key) throws InterruptedException {
		Thread.sleep(600);
		Preference preference = settings.findPreference(key);
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The dialog the screen asked for: Robolectric's showDialog builds dialogs only through
	 * onCreateDialog(int), the platform through onCreateDialog(int, Bundle) as the screen has it.
	 */
	static AlertDialog shownDialog(MainSettingActivity settings) {
		AlertDialog dialog = (AlertDialog) settings.onCreateDialog(shadowOf(settings).getLastShownDialogId(), null);
		dialog.show();
		return dialog;
	}

	/** Picks an item of one of the app's list dialogs. */
	static void pick(AlertDialog dialog, int item) {
		((ListView) shadowOf(dialog).getView()).performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsStayOpenKeepTheirSwitchesAndOfferShareAboutAndApps() throws Exception {
		MainSettingActivity settings = openSettings(true);
		CheckBoxPreference follow = (CheckBoxPreference) settings.findPreference("preference_key_follow_company");
		assertTrue(follow.isChecked());
		tap(settings, "preference_key_follow_company");
		settings.findViewById(R.id.root).performClick(); // opens the read settings
		((RadioButton) settings.findViewById(R.id.mode_night)).setChecked(true);
		settings.onBackPressed();
		Waits.until(() -> server.requests().contains("follow/updateassociatecompany"));

		// the switch is kept by the server: it replaces the local state
		settings = openSettings(false);
		follow = (CheckBoxPreference) settings.findPreference("preference_key_follow_company");
		assertFalse(follow.isChecked());
		settings.findViewById(R.id.root).performClick();
		assertTrue(((RadioButton) settings.findViewById(R.id.mode_night)).isChecked());

		tap(settings, "preference_key_sharefriend");
		pick(shownDialog(settings), 0);
		Intent sms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("uid=10001"));
		tap(settings, "preference_key_about");
		assertTrue(shadowOf(shownDialog(settings)).getMessage().toString().contains("1.0"));
		tap(settings, "preference_key_apprecommand");
		assertEquals(AppRecommendActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void logoutCancelKeepsTheUserConfirmReturnsToTheIntro() throws Exception {
		MainSettingActivity settings = openSettings(true);
		tap(settings, "preference_key_logout");
		shownDialog(settings).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10001", PreferenceUtil.getString("userID", ""));
		assertFalse(settings.isFinishing());

		tap(settings, "preference_key_logout");
		shownDialog(settings).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", PreferenceUtil.getString("userID", "x"));
		assertEquals("0", PreferenceUtil.getString("login", "x"));
		assertEquals(StoryActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertEquals(StoryActivity.class, HostRunner.follow(LogoActivity.class).getClass());
	}

	@Test
	public void aNewerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
		byte[] apk = "PK apk of 2.0".getBytes("UTF-8");
		server.release("2.0", false, apk);
		MainSettingActivity settings = openSettings(true);
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.reset(); // the main tabs' own daily check offered it too
		tap(settings, "preference_key_checknew");
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, ((ListView) shadowOf(offer).getView()).getCount()); // update now, cancel
		pick(offer, 0);
		Services.runStarted();

		Intent install = shadowOf(settings.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), install.getComponent().getClassName());
		assertTrue(Arrays.equals(apk, Files.readAllBytes(Paths.get(install.getStringExtra("apk_path")))));
		MainActivity main = (MainActivity) open(install);
		Intent prompt = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, prompt.getAction());
		assertEquals(Uri.parse("file://" + install.getStringExtra("apk_path")), prompt.getData());
	}

	/** The number of items in the update prompt the main tabs' check showed last (none: 0). */
	private int offered(int asked) throws Exception {
		ShadowAlertDialog.reset();
		openMain();
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null || Collections.frequency(server.requests(), "app/desc") > asked);
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		return prompt == null ? 0 : ((ListView) shadowOf(prompt).getView()).getCount();
	}

	@Test
	public void aForcedReleaseHasNoCancelAndIsAskedForAgainTheSameDay() throws Exception {
		server.release("2.0", true, "PK 2.0".getBytes("UTF-8"));
		assertEquals(1, offered(0)); // update now, no cancel
		assertEquals(1, offered(1)); // asked for again while forced
		assertEquals(1, Collections.frequency(server.requests(), "app/version"));

		server.release("2.1", false, "PK 2.1".getBytes("UTF-8"));
		assertEquals(2, offered(2)); // this one can be put off
		// then once a day: the next start (its feed loaded) asks nothing
		int feeds = Collections.frequency(server.requests(), "feed/home_timeline");
		ShadowAlertDialog.reset();
		openMain();
		Waits.until(() -> Collections.frequency(server.requests(), "feed/home_timeline") > feeds);
		assertEquals(3, Collections.frequency(server.requests(), "app/desc"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
