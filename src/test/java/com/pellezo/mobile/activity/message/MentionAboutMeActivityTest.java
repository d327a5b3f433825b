package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.standin.AppServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** M7: the @mention notice opens the feeds and the comments that mention me, each on its tab. */
@RunWith(RobolectricTestRunner.class)
public class MentionAboutMeActivityTest {
	private final AppServer server = new AppServer();
	private String base;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		String token = server.addAccount("10067", "13800000067", "pw", "Li Lei");
		SignedIn.store("10067", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Another user's request to the server, as their own app would send it. */
	private JSONObject call(String path, String token, String query, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path + "?token=" + token + query
				+ URLEncoder.encode(text, "UTF-8")).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		}
	}

	private void idleWhile(java.util.function.BooleanSupplier waiting) throws InterruptedException {
		for (int i = 0; i < 300 && waiting.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void mentioningFeedAndCommentAreListed() throws Exception {
		String other = server.addAccount("10068", "13800000068", "pw", "Han Meimei");
		String feedId = call("/ugc/share/add", other, "&type=1&opinion=", "Welcome @Li Lei$\u00a910067\u00a9$").getString("feedId");
		call("/ugc/share/add", other, "&type=1&opinion=", "A feed about nobody");
		call("/ugc/comment/add", other, "&resourceType=1&resourceId=" + feedId + "&content=", "See this @Li Lei$\u00a910067\u00a9$");

		// the message centre lists the notice; a tap opens the mentions
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		main.tabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		MessageFragment centre = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
		idleWhile(() -> centre.messages.isEmpty());
		assertEquals(MessageType.ATMESSAGE.name(), centre.messages.get(0).getSenderName());
		assertTrue(centre.messages.get(0).getMark().contains("Han Meimei"));
		centre.onItemClick(null, null, centre.listView.getHeaderViewsCount(), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		screen.pause().stop().destroy();
		assertEquals(1, open.getIntExtra("FEEDUNREAD", 0));
		MentionAboutMeActivity activity = Robolectric.buildActivity(MentionAboutMeActivity.class, open).setup().get();
		idleWhile(() -> activity.feeds.isEmpty());
		assertEquals(1, activity.feeds.size());
		assertEquals(feedId, activity.feeds.get(0).getFeedId());
		assertEquals(View.VISIBLE, activity.shareList.getVisibility());

		activity.findViewById(R.id.bt_mention_me_comment).performClick();
		idleWhile(() -> activity.comments.isEmpty());
		assertTrue(server.requests().contains("ugc/at/comment/list"));
		assertEquals(1, activity.comments.size());
		assertEquals("Han Meimei", activity.comments.get(0).getUserName());
		assertEquals(View.VISIBLE, activity.commentList.getVisibility());
	}
}
