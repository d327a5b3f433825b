package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Parcelable;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.account.TrialRegisterFilter;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A5: a visitor without an account browses a feed as a guest; F8: the owner deletes a feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedPresenterTest {
	private final AppServer server = new AppServer();
	private String base;

	@Before
	public void startServer() throws Exception {
		base = server.start(0);
		// nobody is signed in on this device
		ApiClient.setToken(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Sends a form to the server as another device would; returns the answer. */
	private JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void visitorBrowsesAFeedAsTourist() throws Exception {
		String token = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		String feedId = post("/ugc/share/add", "token=" + token + "&type=1&opinion=Our+team+is+hiring")
				.getJSONObject("data").getString("feedId");

		Feed feed = new Feed(1);
		feed.setFeedId(feedId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedDetailActivity.class)
				.putExtra("feed", (Parcelable) feed);
		NewFeedDetailActivity activity = Robolectric.buildActivity(NewFeedDetailActivity.class, intent).setup().get();
		// The answers come back on a client thread; the main looper runs them once posted.
		for (int i = 0; i < 300 && activity.feed.getEntity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("passport/touristlogin"));
		assertNotNull(activity.feed.getEntity());
		assertEquals(feedId, activity.feed.getFeedId());
		String guest = PreferenceUtil.getString("touristsModeUserID", "");
		assertFalse(guest.isEmpty());
		assertEquals(guest, PreferenceUtil.getString("userID", ""));
		// still not logged in: actions for registered users stay blocked
		assertFalse("1".equals(PreferenceUtil.getString("login", "0")));
		assertTrue(new TrialRegisterFilter(activity).isBlocking());
	}

	@Test
	public void ownerDeletesAFeed() throws Exception {
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
		String feedId = post("/ugc/share/add", "token=" + token + "&type=1&opinion=Old+news")
				.getJSONObject("data").getString("feedId");
		TextEntity entity = new TextEntity();
		entity.setText("Old news");
		entity.setUserId("10001");
		entity.setOwnerId("10001");
		Feed feed = new Feed(1);
		feed.setFeedId(feedId);
		feed.setEntity(entity);
		// the home timeline keeps a local copy
		assertEquals(1, FeedDao.insertFeeds(RuntimeEnvironment.getApplication(), Collections.singletonList(feed), "10001"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedDetailActivity.class)
				.putExtra("feed", (Parcelable) feed);
		NewFeedDetailActivity activity = Robolectric.buildActivity(NewFeedDetailActivity.class, intent).setup().get();
		activity.findViewById(R.id.feed_detail_more_operate).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.menu_btn_delete).performClick();
		for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("feed/delfeed"));
		assertEquals(131, post("/feed/showfeed", "feedid=" + feedId).getInt("status"));
		try (Cursor left = FeedDao.queryFeeds(activity, null, "feedid=?", new String[] { feedId }, null)) {
			assertEquals(0, left.getCount());
		}
		assertEquals(1213, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
