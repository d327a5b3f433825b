package com.pellezo.mobile.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.widget.RadioButton;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S4: a privacy level picked on the select screen is sent to the server on leaving and kept locally. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void startServer() throws Exception {
		// PreferenceFactory keeps the settings store of earlier tests in this JVM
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
	public void pickedLevelIsSavedOnLeaving() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		// a level saved from another device: shown once the server's answer is in
		OtherUser.ask(server, "profile/updatePrivacy", "token", token, "websitePrivacy", "40");
		PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
		Preference website = activity.findPreference("preference_key_privacy_website");
		Waits.until(() -> activity.getString(R.string.pref_privacy_range_only_me).equals(String.valueOf(website.getSummary())));

		Preference mobile = activity.findPreference("preference_key_privacy_mobile");
		activity.onPreferenceClick(mobile);
		Intent select = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrivacySelectActivity.class.getName(), select.getComponent().getClassName());
		PrivacySelectActivity picker = Robolectric.buildActivity(PrivacySelectActivity.class, select).setup().get();
		((RadioButton) picker.findViewById(R.id.privacy_myself)).setChecked(true);
		assertTrue(picker.isFinishing());
		assertEquals(activity.getString(R.string.pref_privacy_range_only_me), mobile.getSummary().toString());
		// the row opened again before leaving checks the level just picked
		activity.onPreferenceClick(mobile);
		picker = Robolectric.buildActivity(PrivacySelectActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(((RadioButton) picker.findViewById(R.id.privacy_myself)).isChecked());

		activity.onBackPressed();
		PrivacyPreference stored = (PrivacyPreference) PreferenceFactory.createPreference("10001", 1);
		Waits.until(() -> stored.getMobilePrivacy(10) == 40);
		assertTrue(server.requests().toString().contains("profile/updatePrivacy"));
		assertEquals(40, stored.getMobilePrivacy(10));
	}

	/** A level picked before the load reply arrives stays as picked: the late reply does not undo it. */
	@Test
	public void aLevelPickedBeforeTheLoadReplyStays() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		// picked at once after the screen is made, while the load reply (mobile: my followed) is on its way
		PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).create().get();
		Preference mobile = activity.findPreference("preference_key_privacy_mobile");
		activity.onPreferenceClick(mobile);
		PrivacySelectActivity picker = Robolectric.buildActivity(PrivacySelectActivity.class, shadowOf(activity).getNextStartedActivity()).create().get();
		((RadioButton) picker.findViewById(R.id.privacy_myself)).setChecked(true);
		Waits.until(() -> server.requests().toString().contains("getPrivacyInfo"));
		long settled = System.currentTimeMillis() + 1000;
		Waits.until(() -> System.currentTimeMillis() > settled);
		assertEquals(activity.getString(R.string.pref_privacy_range_only_me), mobile.getSummary().toString());
	}
}
