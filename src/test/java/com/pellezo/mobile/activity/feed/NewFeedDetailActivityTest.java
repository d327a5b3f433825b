package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.Comment;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.util.PreferenceUtil;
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

/** F4: the detail screen of a feed loads its comments from the server into the comment tab. */
@RunWith(RobolectricTestRunner.class)
public class NewFeedDetailActivityTest {
	private final AppServer server = new AppServer();
	private String base;
	private String token;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void commentsOfTheFeedAreListed() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/ugc/comment/add").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("token=" + token + "&userId=10001&resourceId=2001&resourceType=1&content=Congratulations")
					.getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().close();

		TextEntity entity = new TextEntity();
		entity.setText("Our team is hiring");
		entity.setUserId("10002");
		entity.setOwnerId("10002");
		Feed feed = new Feed(1);
		feed.setFeedId("2001");
		feed.setEntity(entity);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFeedDetailActivity.class)
				.putExtra("feed", (Parcelable) feed);
		NewFeedDetailActivity activity = Robolectric.buildActivity(NewFeedDetailActivity.class, intent).setup().get();
		ListAdapter adapter = activity.listView.getAdapter();
		while (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		// The request runs on the client's own thread; its answer is posted to the main looper.
		for (int i = 0; i < 300 && !(adapter.getCount() > 0 && adapter.getItem(0) instanceof Comment); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("ugc/comment/list"));
		assertTrue(adapter.getCount() > 0);
		Object first = adapter.getItem(0);
		assertTrue(first instanceof Comment);
		assertEquals("Congratulations", ((Comment) first).getContent());
	}
}
