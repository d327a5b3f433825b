package com.pellezo.mobile.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.Payments;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** R1, R2 and R4: the friends tab's recommendations, its advanced search and following, and their limits. */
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

	/** Lets the main looper run, in real time too, until the app has handled the answer. */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		Waits.until(done);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private FriendsFragment openFriendsTab() throws InterruptedException {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		server.addAccount("10002", "13800000001", "secret2", "Han Meimei");
		SignedIn.store("10001", token);
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		activity.tabHost.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		FriendsFragment fragment = (FriendsFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
		waitFor(() -> !fragment.recommendAdapter.isEmpty());
		return fragment;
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
		waitFor(() -> !fragment.adapter.isEmpty());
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
		waitFor(() -> !user.isDirty());
		assertTrue(server.requests().toString().contains("follow/followuser"));
		assertFalse(user.isDirty());
		assertEquals(1, user.getFollowType());
	}

	/** The texts of the dialog last shown. */
	private static String dialogTexts() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static String texts(View v) {
		StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return all.toString();
	}

	/** The user's own app sends a request; returns the answer's status. */
	private String call(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.server") + "/" + pathAndQuery).openConnection();
		return new String(c.getInputStream().readAllBytes(), "UTF-8").replaceAll(".*\"status\":(-?\\d+).*", "$1");
	}

	@Test
	public void anEmptyQueryIsRefusedAndAnUnpaidUserMeetsTheSearchLimit() throws Exception {
		FriendsFragment fragment = openFriendsTab();
		fragment.handleProfileBlocked();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fragment.getString(R.string.friends_search_empty), ((TextView) ShadowToast.getLatestToast().getView()).getText());
		assertFalse(server.requests().toString().contains("search/seniorSearch"));

		// 21 people match: an unpaid user sees the first 20 (one page), the next page is refused
		for (int i = 0; i < 21; i++) {
			server.addAccount("2000" + i, "1390000000" + i, "pw", "Wang " + i);
		}
		fragment.searchInput.setName("Wang");
		fragment.handleProfileBlocked();
		waitFor(() -> !fragment.adapter.isEmpty());
		assertEquals(20, fragment.adapter.getUsers().size());
		fragment.onScroll(fragment.listView, 0, 20, 20);
		fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(dialogTexts(), dialogTexts().contains("free") && dialogTexts().contains("VIP1"));
		assertEquals(20, fragment.adapter.getUsers().size());
	}

	/** R1: past the first page, the tab shown pages on as one list, people and company pages (groups) alike. */
	@Test
	public void thePeopleAndGroupsTabsPageOnAsOneList() throws Exception {
		FriendsFragment fragment = openFriendsTab();
		String token = PreferenceUtil.getString("token", "");
		Payments.credit(server, "10001", 30);
		assertEquals("0", call("epay/upgrade?token=" + token + "&level=1"));
		for (int i = 0; i < 21; i++) {
			String staff = server.addAccount("4000" + i, "1360000000" + i, "pw", "Acme staff " + i);
			assertEquals("0", call("profile/updateUserProfile?token=" + staff + "&company=Acme+" + i));
		}
		fragment.searchInput.setName("Acme");
		fragment.handleProfileBlocked();
		waitFor(() -> !fragment.adapter.isEmpty());
		for (View tab : new View[] { null, fragment.companyCountView }) {
			if (tab != null) {
				fragment.onClick(tab);
			}
			assertEquals(20, fragment.adapter.getUsers().size());
			fragment.onScroll(fragment.listView, 0, 21, 21);
			fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitFor(() -> fragment.adapter.getUsers().size() == 21);
			assertEquals("21", fragment.adapter.countText);
			assertTrue(fragment.isAllLoaded());
		}
		assertTrue(fragment.adapter.getUsers().get(20).primary);
	}

	@Test
	public void followsStopAtTheCardsAndTheGradesLimit() throws Exception {
		FriendsFragment fragment = openFriendsTab();
		String token = PreferenceUtil.getString("token", "");
		StringBuilder uids = new StringBuilder("0");
		for (int i = 0; i < 101; i++) {
			server.addAccount("3000" + i, "1370000000" + i, "pw", "Zhou " + i);
			uids.append(i < 20 ? ",3000" + i : "");
		}
		// a card without company and title: 20 follows, then the card must be completed
		assertEquals("0", call("follow/followusers?token=" + token + "&uids=" + uids));
		assertEquals("10", call("follow/followuser?token=" + token + "&uid=300020"));
		BaseUser user = fragment.recommendAdapter.getUsers().get(0);
		fragment.follow(user);
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(dialogTexts().contains(fragment.getString(R.string.follow_limit_to_complete_profile)));

		// a complete card: the unpaid grade's 100 follows
		assertEquals("0", call("profile/updateUserProfile?token=" + token + "&company=Acme&title=Engineer"));
		for (int i = 20; i < 100; i++) {
			assertEquals("0", call("follow/followuser?token=" + token + "&uid=3000" + i));
		}
		assertEquals("9", call("follow/followuser?token=" + token + "&uid=3000100"));
		fragment.follow(user);
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(fragment.getString(R.string.follow_num_reach_limit), ShadowToast.getTextOfLatestToast());
		assertFalse(user.isDirty());
	}
}
