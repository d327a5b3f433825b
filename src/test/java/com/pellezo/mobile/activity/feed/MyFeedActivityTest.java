package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.standin.AppServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F9: the list of another user's shares, and none of mine. */
@RunWith(RobolectricTestRunner.class)
public class MyFeedActivityTest {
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

	/** Publishes a text share as its owner's own app would. */
	private void share(String ownerToken, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/ugc/share/add").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("token=" + ownerToken + "&type=1&opinion=" + text).getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().close();
	}

	@Test
	public void sharesOfTheChosenUserAreListed() throws Exception {
		String other = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		share(other, "First");
		share(other, "Second");
		share(token, "Mine");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFeedActivity.class)
				.putExtra("targetId", "10002").putExtra("name", "Han Meimei").putExtra("type", 1);
		MyFeedActivity activity = Robolectric.buildActivity(MyFeedActivity.class, intent).setup().get();
		// The answer comes back on a client thread; the main looper runs it once it is posted.
		for (int i = 0; i < 300 && activity.adapter.getCount() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("feed/friend_timeline"));
		assertEquals(2, activity.adapter.getCount());
		assertEquals("10002", activity.feeds.get(0).getEntity().getOwnerId());
	}
}
