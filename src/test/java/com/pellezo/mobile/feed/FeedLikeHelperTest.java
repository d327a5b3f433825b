package com.pellezo.mobile.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** F7: liking a feed posts the like and shows the server's total on the feed and its views. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeHelperTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void likeShowsTheServerTotal() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TextEntity entity = new TextEntity();
		entity.setText("Our team is hiring");
		Feed feed = new Feed(1);
		feed.setFeedId("2001");
		feed.setEntity(entity);
		TextView count = new TextView(context);
		View button = new View(context);

		FeedLikeHelper.toggleLike("10001", context, true, feed, count, button, null);
		// The request runs on the client's own thread; its answer is posted to the main looper.
		for (int i = 0; i < 300 && !button.isSelected(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("ugc/like/add"));
		assertTrue(feed.getEntity().isLiked());
		assertEquals("1", count.getText().toString());
		assertTrue(button.isSelected());
	}

	/** Cancelling an unlike the server no longer has (status 112) takes its total as the unlike count, not the like count. */
	@Test
	public void cancelledUnlikeKeepsTheLikesAndStoresTheUnlikeTotal() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TextEntity entity = new TextEntity();
		entity.setText("Our team is hiring");
		entity.setLiked(true);
		entity.setLikeCount(5);
		entity.setUnliked(true);
		entity.setUnlikeCount(1);
		Feed feed = new Feed(1);
		feed.setFeedId("2001");
		feed.setEntity(entity);
		assertEquals(1, FeedDao.insertFeeds(context, Collections.singletonList(feed), "10001"));
		TextView count = new TextView(context);
		View button = new View(context);

		FeedLikeHelper.toggleUnlike("10001", context, false, feed, count, button);
		String unlikeLabel = context.getString(R.string.unlike);
		for (int i = 0; i < 300 && !unlikeLabel.equals(count.getText().toString()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("ugc/unlike/cancel"));
		assertEquals(unlikeLabel, count.getText().toString());
		assertTrue(feed.getEntity().isLiked());
		assertEquals(5, feed.getEntity().getLikeCount());
		assertFalse(feed.getEntity().isUnliked());
		assertEquals(0, feed.getEntity().getUnlikeCount());
		try (Cursor row = FeedDao.queryFeeds(context, new String[] { "isunlike", "unlikenum" }, "userid=? and feedid=?",
				new String[] { "10001", "2001" }, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(0, row.getInt(0));
			assertEquals(0, row.getInt(1));
		}
	}
}
