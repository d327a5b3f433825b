package com.pellezo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.activity.account.LoginActivity;
import com.pellezo.mobile.activity.friends.FriendsFragment;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A11: the main screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final AppServer server = new AppServer();
	private ActivityController<MainActivity> main;

	@Before
	public void startServer() throws Exception {
		server.start(0);
	}

	@After
	public void stopServer() {
		// ends the screen\'s loaders, so no late answer reaches the next test
		if (main != null) {
			main.pause().stop().destroy();
		}
		server.stop();
	}

	@Test
	public void signedInUserGetsFourTabsAndTheFriendsTab() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		assertEquals(4, activity.tabHost.getTabWidget().getTabCount());
		activity.tabHost.setCurrentTab(1);
		// server answers come on a real background thread and are posted to the main looper: up to 5 s
		for (int i = 0; i < 300 && !(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof FriendsFragment); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof FriendsFragment);
	}

	@Test
	public void withoutUserTheLoginOpens() {
		PreferenceUtil.putString("userID", "");
		PreferenceUtil.commit();
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
