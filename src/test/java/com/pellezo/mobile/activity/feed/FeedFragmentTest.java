package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.LinkEntity;
import com.pellezo.mobile.model.entity.RecommendEntity;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.standin.AppServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** F1: the home timeline (tab 0) loads the signed-in user's feeds from the server into the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
	private final AppServer server = new AppServer();
	private ActivityController<MainActivity> main;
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
		// ends the screen\'s loaders, so no late answer reaches the next test
		if (main != null) {
			main.pause().stop().destroy();
		}
		server.stop();
	}

	/** Publishes a text feed straight to the server, as another device of the user would. */
	private void publishOnServer(String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/ugc/share/add").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("token=" + token + "&userId=10001&type=1&opinion=" + text).getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().close();
	}

	/** Starts the tabs and waits until the timeline's first loads are done. */
	private FeedFragment timeline() throws Exception {
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		FeedFragment fragment = (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
		for (int i = 0; i < 200 && !(fragment.hasRefreshed && !fragment.getLoaderManager().hasRunningLoaders()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		return fragment;
	}

	private static void waitForRows(FeedFragment fragment, int rows) throws Exception {
		for (int i = 0; i < 200 && (fragment.feedAdapter.getCount() != rows || fragment.getLoaderManager().hasRunningLoaders()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		assertEquals(rows, fragment.feedAdapter.getCount());
	}

	/** A page holds 50 feeds: "load more" brings the 2 older ones, then the footer offers no more. */
	@Test
	public void loadMoreBringsOlderFeedsThenStops() throws Exception {
		FeedFragment fragment = timeline();
		for (int i = 1; i <= 52; i++) {
			publishOnServer("Feed" + i);
		}
		fragment.onRefresh();
		waitForRows(fragment, 50);
		assertEquals("Feed52", ((TextEntity) fragment.feedAdapter.getFeed(0).getEntity()).getText());
		fragment.onClick(fragment.footerView);
		waitForRows(fragment, 52);
		assertEquals("Feed1", ((TextEntity) fragment.feedAdapter.getFeed(51).getEntity()).getText());
		fragment.onClick(fragment.footerView);
		waitForRows(fragment, 52);
		assertEquals(fragment.getString(R.string.no_load_more), fragment.footerText.getText().toString());
	}

	@Test
	public void homeTimelineListsMyFeed() throws Exception {
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		FeedFragment fragment = (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
		// The list follows the cache through an observer set on the first cached rows it shows; the
		// test server answers before the paused main looper shows them, so the feed is published
		// once both first loads are done (a server load still running would rewrite the cache after
		// the refresh), then fetched by a pull to refresh.
		for (int i = 0; i < 200 && !(fragment.hasRefreshed && !fragment.getLoaderManager().hasRunningLoaders()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		publishOnServer("Hello");
		fragment.onRefresh();
		for (int i = 0; i < 200 && fragment.feedAdapter.getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		assertTrue(server.requests().toString().contains("feed/home_timeline"));
		assertEquals(1, fragment.feedAdapter.getCount());
		assertEquals("Hello", ((TextEntity) fragment.feedAdapter.getFeed(0).getEntity()).getText());
	}

	/** The people card of the timeline keeps its people through a Parcel, and what follows it reads right. */
	@Test
	public void aPeopleCardKeepsItsPeopleThroughAParcel() {
		RecommendEntity people = new RecommendEntity();
		people.setUsers(new BaseUser[] { new User(), new User() });
		Feed card = new Feed(998);
		card.setEntity(people);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(card, 0);
		parcel.writeInt(7);
		parcel.setDataPosition(0);
		Feed read = parcel.readParcelable(getClass().getClassLoader());
		assertEquals(2, ((RecommendEntity) read.getEntity()).getUsers().length);
		assertEquals(7, parcel.readInt());
		parcel.recycle();
	}

	/** A forward of a link with no title or cover reads back from the timeline's cache with its own text. */
	@Test
	public void aForwardOfAPlainLinkKeepsItsTextInTheCache() {
		LinkEntity link = new LinkEntity();
		link.setUrl("http://example.org/a");
		link.setText("Look at this");
		Feed original = new Feed(4);
		original.setEntity(link);
		ForwardEntity forward = new ForwardEntity();
		forward.setForwardText("Worth a read");
		forward.setOriginalFeed(original);
		Feed feed = new Feed(9);
		feed.setFeedId("42");
		feed.setEntity(forward);
		FeedDao.insertFeeds(RuntimeEnvironment.getApplication(), Collections.singletonList(feed), "10001");
		try (Cursor cached = FeedDao.queryFeeds(RuntimeEnvironment.getApplication(), null, "feedid=?", new String[] { "42" }, null)) {
			ForwardEntity read = (ForwardEntity) FeedDao.cursorToFeedList(cached).get(0).getEntity();
			assertEquals("Worth a read", read.getForwardText());
			assertEquals("Look at this", ((LinkEntity) read.getOriginalFeed().getEntity()).getText());
		}
	}
}
