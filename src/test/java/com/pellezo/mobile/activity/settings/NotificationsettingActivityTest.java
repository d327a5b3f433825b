package com.pellezo.mobile.activity.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S3: notification switches are sent to the server on leaving and kept locally. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsettingActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void startServer() throws Exception {
		// PreferenceFactory keeps the settings store of earlier tests in this JVM (a service may have kept quiet hours)
		java.lang.reflect.Field kept = PreferenceFactory.class.getDeclaredField("sharedPreferences");
		kept.setAccessible(true);
		kept.set(null, null);
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aChangedSwitchIsSavedOnLeaving() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		NotificationsettingActivity activity = Robolectric.buildActivity(NotificationsettingActivity.class).setup().get();
		// the loaded settings are shown: the server's quiet hours end at 05:00, the screen's own default at 8
		Waits.until(() -> activity.quietEndHour == 5);
		CheckBoxPreference news = (CheckBoxPreference) activity.findPreference("preference_notification_key_news");
		boolean wanted = !news.isChecked();
		news.setChecked(wanted);
		activity.onPreferenceClick(news);
		activity.onBackPressed();
		NotificationPreference stored = (NotificationPreference) PreferenceFactory.createPreference("10001", 2);
		Waits.until(() -> stored.isNewsEnabled(!wanted) == wanted);
		assertTrue(server.requests().toString(), server.requests().toString().contains("saveUserPushSetting"));
		assertTrue(stored.isNewsEnabled(!wanted) == wanted);
	}

	/** A switch turned off before the load reply arrives stays off: the late reply does not undo it. */
	@Test
	public void aSwitchTurnedBeforeTheLoadReplyStays() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		// turned at once after the screen is made, while the load reply is still on its way
		NotificationsettingActivity activity = Robolectric.buildActivity(NotificationsettingActivity.class).create().get();
		CheckBoxPreference news = (CheckBoxPreference) activity.findPreference("preference_notification_key_news");
		news.setChecked(false);
		activity.onPreferenceClick(news);
		// the server has all switches on; its answer reaches the screen within a second of the request
		Waits.until(() -> server.requests().toString().contains("getUserPushSetting"));
		long settled = System.currentTimeMillis() + 1000;
		Waits.until(() -> System.currentTimeMillis() > settled);
		assertFalse(news.isChecked());
	}
}
