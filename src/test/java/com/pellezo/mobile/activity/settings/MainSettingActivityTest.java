package com.pellezo.mobile.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.mobile.story.StoryActivity;
import com.pellezo.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A12 and S1: the settings screen and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

	@Test
	public void logoutClearsTheLoginAndReturnsToTheIntro() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", "t1");
		PreferenceUtil.putString("login", "1");
		PreferenceUtil.commit();
		MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		new LogoutDialogListener(activity).onClick(null, 0);
		assertEquals("", PreferenceUtil.getString("userID", "x"));
		assertEquals("", PreferenceUtil.getString("token", "x"));
		assertEquals("0", PreferenceUtil.getString("login", "x"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsListOffersAccountNotificationPrivacyAndLogout() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		for (String key : new String[] { "preference_key_my_account", "preference_key_notification",
				"preference_key_privacy", "preference_key_checknew", "preference_key_logout" }) {
			assertTrue(key, activity.findPreference(key) != null);
		}
	}
}
