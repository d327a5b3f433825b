package com.pellezo.mobile.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** R1, R2 and R4: the friends tab's recommendations, its advanced search and following. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {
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

	/** Lets the main looper run, in real time too, until the server has seen the path. */
	private void waitForRequest(String path) throws InterruptedException {
		for (int i = 0; i < 300 && !server.requests().toString().contains(path); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private FriendsFragment openFriendsTab() throws InterruptedException {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		server.addAccount("10002", "13800000001", "secret2", "Han Meimei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		activity.tabHost.setCurrentTab(1);
		waitForRequest("resys/mobile/sns/user");
		return (FriendsFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
	}

	@Test
	public void recommendedPeopleAreListed() throws Exception {
		FriendsFragment fragment = openFriendsTab();
		assertTrue(server.requests().toString().contains("resys/mobile/sns/user"));
		assertFalse(fragment.recommendAdapter.isEmpty());
	}

	@Test
	public void searchByNameListsTheResultsTabs() throws Exception {
		FriendsFragment fragment = openFriendsTab();
		fragment.searchInput.setName("Han");
		fragment.handleProfileBlocked();
		waitForRequest("search/seniorSearch");
		assertTrue(server.requests().toString().contains("search/seniorSearch"));
		assertEquals(1, fragment.viewMode);
		assertTrue(fragment.onBackPressed());
		assertEquals(0, fragment.viewMode);
	}

	@Test
	public void followingARecommendedPersonMarksItFollowed() throws Exception {
		FriendsFragment fragment = openFriendsTab();
		BaseUser user = fragment.recommendAdapter.getUsers().get(0);
		fragment.follow(user);
		waitForRequest("follow/followuser");
		assertTrue(server.requests().toString().contains("follow/followuser"));
		assertFalse(user.isDirty());
		assertEquals(1, user.getFollowType());
	}
}
