package com.pellezo.mobile.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.message.StartNewChatActivity;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.TextEntity;
import com.pellezo.mobile.share.WeiboAuthActivity;
import com.pellezo.standin.AppServer;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.n;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F12: each share target gets the feed's text and its link (Renren from the detail: NewFeedDetailActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class FeedShareHelperTest {
	private final AppServer server = new AppServer();
	private Activity activity;
	private FeedShareHelper helper;
	private Feed feed;

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
		TextEntity entity = new TextEntity();
		entity.setText("Our team is hiring");
		entity.setOwnerId("10001");
		entity.setOwnerName("Li Lei");
		feed = new Feed(1);
		feed.setFeedId("2001");
		feed.setEntity(entity);
		activity = Robolectric.setupActivity(Activity.class);
		helper = new FeedShareHelper(activity);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertShared(String text, String site) {
		assertTrue(text, text.contains("Our team is hiring") && text.contains("id=2001&f=10001&t=" + site));
	}

	@Test
	public void chatEmailAndWechatGetTheFeed() throws Exception {
		helper.shareToChat(feed);
		Intent chat = started();
		assertEquals(StartNewChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2001", ((Feed) chat.getParcelableExtra("share_feed")).getFeedId());

		helper.shareByEmail(feed);
		assertShared(started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT), "mail");

		n.received = null;
		for (int scene = 0; scene < 2; scene++) {
			if (scene == 0) {
				helper.shareToWechat(feed);
			} else {
				helper.shareToWechatTimeline(feed);
			}
			assertEquals(scene, n.received.c_3);
			assertShared(n.received.b.title + ((WXWebpageObject) n.received.b.mediaObject).webpageUrl, "wechat");
		}
	}

	@Test
	public void weiboGetsTheFeedAfterSignIn() throws Exception {
		com.weibo.sdk.android.api.j.posted = null;
		FeedShareHelper.shareToWeibo(activity, feed);
		Intent signIn = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WeiboAuthActivity.class.getName(), signIn.getComponent().getClassName());
		Robolectric.buildActivity(WeiboAuthActivity.class, signIn).setup();
		// the token is kept first, then the Weibo user is asked for and the share forwarded
		Waits.until(() -> server.requests().contains("forward/weibo") && com.weibo.sdk.android.api.j.posted != null);
		assertTrue(server.requests().contains("forward/weibo"));
		assertShared(com.weibo.sdk.android.api.j.posted.getString("text"), "weibo");
	}
}
