package com.pellezo.mobile.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import com.pellezo.mobile.LocationHelper;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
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

/** F3: a text feed written in FeedPublishActivity is published and the screen closes with OK. */
@RunWith(RobolectricTestRunner.class)
public class FeedPublishActivityTest {
	private final AppServer server = new AppServer();
	private FeedPublishActivity publish;

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putInt("10001", "iscomplete", 1);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
		// Each test is a fresh start of the app: a tap of an earlier test (on the same reset
		// clock) must not count against the double-tap guard of the push button.
		Field lastTap = CommonUtil.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, 0L);
	}

	@After
	public void stopServer() throws Exception {
		// the screen starts locating on the SDK's own threads: end it, so no late result of it
		// reaches the next test
		if (publish != null) {
			Field locator = BaseActivity.class.getDeclaredField("requestManager");
			locator.setAccessible(true);
			LocationHelper helper = (LocationHelper) locator.get(publish);
			if (helper != null) {
				helper.stop();
			}
		}
		server.stop();
	}

	@Test
	public void publishedTextReachesTheServer() throws Exception {
		FeedPublishActivity activity = publish = Robolectric.buildActivity(FeedPublishActivity.class).setup().get();
		activity.contentEditText.setText("Hello colleagues");
		((CheckBox) activity.findViewById(R.id.feed_push_new_sync_sns_check)).setChecked(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(R.id.feed_push_new_push_btn).performClick();
		// The request runs on the client's own thread; its answer is posted to the main looper.
		for (int i = 0; i < 300 && !(activity.isFinishing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().toString().contains("ugc/share/add"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
