package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F5 and F6: commenting on a feed and forwarding it, each sent to the server from its screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putBoolean("forward", false);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
		// Each test is a fresh start of the app: a tap of an earlier test (on the same reset
		// clock) must not count against the double-tap guard of the push button.
		Field lastTap = CommonUtil.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, 0L);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Intent target(Class<?> screen, String key) {
		TextEntity entity = new TextEntity();
		entity.setText("Our team is hiring");
		entity.setUserId("10002");
		entity.setOwnerId("10002");
		Feed feed = new Feed(1);
		feed.setFeedId("2001");
		feed.setEntity(entity);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, (Parcelable) feed);
	}

	@Test
	public void commentIsSentAndItsTotalReturned() throws Exception {
		FeedCommentActivity activity = Robolectric.buildActivity(FeedCommentActivity.class,
				target(FeedCommentActivity.class, "target_feed")).setup().get();
		activity.contentEdit.setText("Great news");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(R.id.feed_push_new_push_btn).performClick();
		// The request runs on the client's own thread; its answer is posted to the main looper.
		for (int i = 0; i < 300 && !(activity.isFinishing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().toString().contains("ugc/comment/add"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("commentTotal", 0));
	}

	@Test
	public void forwardIsSentAndTheScreenCloses() throws Exception {
		FeedForwardActivity activity = Robolectric.buildActivity(FeedForwardActivity.class,
				target(FeedForwardActivity.class, FeedForwardActivity.TARGET_FEED_KEY)).setup().get();
		activity.feedEditText.setText("Worth reading");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(R.id.feed_forward_push_btn).performClick();
		// The request runs on the client's own thread; its answer is posted to the main looper.
		for (int i = 0; i < 300 && !(activity.isFinishing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().toString().contains("ugc/share/forward/feed"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** Chinese text with its punctuation holds no emoji, so the forward is sent. */
	@Test
	public void forwardInChineseIsSent() throws Exception {
		FeedForwardActivity activity = Robolectric.buildActivity(FeedForwardActivity.class,
				target(FeedForwardActivity.class, FeedForwardActivity.TARGET_FEED_KEY)).setup().get();
		send(activity, activity.feedEditText, "值得一读，推荐！", R.id.feed_forward_push_btn);
		assertTrue(server.requests().toString().contains("ugc/share/forward/feed"));
		assertTrue(activity.isFinishing());
	}

	/** Chinese text with its punctuation holds no emoji, so the comment is sent. */
	@Test
	public void commentInChineseIsSent() throws Exception {
		FeedCommentActivity activity = Robolectric.buildActivity(FeedCommentActivity.class,
				target(FeedCommentActivity.class, "target_feed")).setup().get();
		send(activity, activity.contentEdit, "好消息，恭喜！", R.id.feed_push_new_push_btn);
		assertTrue(server.requests().toString().contains("ugc/comment/add"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** Types the text, taps send and waits until the screen closes on the server's answer. */
	private static void send(Activity activity, EditText edit, String text, int button) throws Exception {
		edit.setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(button).performClick();
		for (int i = 0; i < 300 && !(activity.isFinishing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
