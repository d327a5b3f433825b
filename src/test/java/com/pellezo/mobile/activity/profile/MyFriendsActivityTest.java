package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R5: the lists of people who follow me, and another user's follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsActivityTest {
	private final AppServer server = new AppServer();
	private String base;
	private String token;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The other user follows 10001 on the server, as their own app would. */
	private void followedBy(String userId, String mobile, String name) throws Exception {
		String token = server.addAccount(userId, mobile, "pw", name);
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/follow/addfollow?token=" + token
				+ "&targetId=10001").openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	@Test
	public void fansListShowsEveryFollower() throws Exception {
		followedBy("10002", "13800000001", "Han Meimei");
		followedBy("10003", "13800000002", "Wang Wei");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendsActivity.class);
		intent.putExtra("from", "fetch_fans");
		MyFriendsActivity activity = Robolectric.buildActivity(MyFriendsActivity.class, intent).setup().get();
		// The answer comes back on a client thread; the main looper runs it once it is posted.
		for (int i = 0; i < 300 && activity.adapter.getCount() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("getmyfan"));
		assertEquals(2, activity.adapter.getCount());
	}

	private static void waitFor(MyFriendsActivity activity, int count) throws InterruptedException {
		for (int i = 0; i < 300 && activity.adapter.getCount() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Followed companies (page ids are numbers), mine and another user's, open without a crash. */
	@Test
	public void followedCompaniesAreListed() throws Exception {
		String han = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		new URL(base + "/passport/adduserprofile?token=" + han + "&company=Acme").openStream().close();
		for (String token : new String[] { token, han }) {
			new URL(base + "/follow/addfollow?token=" + token + "&targetId=1500000000").openStream().close();
		}
		for (String target : new String[] { null, "10002" }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendsActivity.class);
			if (target != null) {
				intent.putExtra("name", "Han Meimei").putExtra("targetId", target);
			}
			MyFriendsActivity activity = Robolectric.buildActivity(MyFriendsActivity.class, intent).setup().get();
			activity.findViewById(R.id.btn_followed_company).performClick();
			Waits.until(() -> activity.adapter.getCount() == 1);
			assertEquals("Acme", ((com.pellezo.mobile.model.entity.BaseUser) activity.adapter.getItem(0)).getName());
		}
	}

	@Test
	public void anotherUsersFollowsAndFansAreListed() throws Exception {
		followedBy("10002", "13800000001", "Han Meimei");
		followedBy("10003", "13800000002", "Wang Wei");
		// 10002's card: he follows 10001, and 10003 follows him
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/follow/addfollow?token=" + server.addAccount("10004",
				"13800000003", "pw", "Zhao Lei") + "&targetId=10002").openConnection();
		assertEquals(200, c.getResponseCode());
		// opened as the app does: his card, then his follows (an earlier test's tap is no double tap)
		java.lang.reflect.Field lastTap = com.pellezo.mobile.util.CommonUtil.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, 0L);
		ProfileActivity card = MeTab.open("10002", "Han Meimei");
		card.findViewById(R.id.layout_my_concerns).performClick();
		MyFriendsActivity activity = Robolectric.buildActivity(MyFriendsActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
		waitFor(activity, 1);
		assertEquals(1, activity.adapter.getCount());
		assertEquals("10001", ((com.pellezo.mobile.model.entity.BaseUser) activity.adapter.getItem(0)).getTargetId());

		activity.findViewById(R.id.btn_followed).performClick();
		for (int i = 0; i < 300 && !server.requests().toString().contains("getmyfan"); i++) {
			Thread.sleep(50);
		}
		waitFor(activity, 1);
		assertEquals(1, activity.adapter.getCount());
		assertEquals("Zhao Lei", ((com.pellezo.mobile.model.entity.BaseUser) activity.adapter.getItem(0)).getName());
	}
}
