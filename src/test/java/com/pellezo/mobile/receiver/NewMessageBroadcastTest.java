package com.pellezo.mobile.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.view.View;

import com.pellezo.mobile.AppConfig;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.activity.settings.NotificationPreference;
import com.pellezo.mobile.activity.settings.PreferenceFactory;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.message.MessageHandler;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.PreferenceUtil;

import com.pellezo.standin.AppServer;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * M11: a chat message received while the app is in the background raises a system notification,
 * except in quiet time; a notice fetched after a push raises the red dot and a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageBroadcastTest {

	private static void receive(String id, String fromId, String name) throws Exception {
		receive(id, fromId, name, "chat", "text");
	}

	private static void receive(String id, String fromId, String name, String type, String bodyType) throws Exception {
		String xml = "<message id='" + id + "' type='" + type + "' from='" + fromId + "@msg.example/android' to='10001@msg.example'"
				+ " timestamp='" + System.currentTimeMillis() + "'><body type='" + bodyType + "' name='" + name
				+ "' os='android'>hello</body></message>";
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		parser.next();
		MessageHandler.getInstance().handleXmppMessage((Message) PacketParserUtils.parseMessage(parser));
	}

	/** Waits (bounded) until a notification is shown; the main looper delivers the broadcast. */
	private static List<Notification> shownAfter(NotificationManager manager, int rounds) throws Exception {
		for (int i = 0; i < rounds && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(manager).getAllNotifications();
	}

	/** Signs 10001 in and puts the app in the background; returns the push settings. */
	private static NotificationPreference inBackground(Context app) {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		AppConfig.inForeground = false;
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		return (NotificationPreference) PreferenceFactory.createPreference("10001", 2);
	}

	@Test
	public void backgroundChatNotifiesOutsideQuietTime() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationPreference settings = inBackground(app);
		settings.setMessageEnabled(true);
		int hour = DateFormatter.currentHour();

		// quiet time covers this hour (and the next): nothing is shown
		settings.setQuietTimeStart(hour);
		settings.setQuietTimeEnd((hour + 1) % 24);
		receive("q1", "10077", "Zhao Lei");
		assertTrue(shownAfter(manager, 40).isEmpty());

		// quiet time over: the next message is announced with its sender
		settings.setQuietTimeStart((hour + 2) % 24);
		settings.setQuietTimeEnd((hour + 3) % 24);
		receive("q2", "10078", "Han Meimei");
		List<Notification> shown = shownAfter(manager, 100);
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).tickerText.toString().contains("Han Meimei"));
	}

	@Test
	public void noticeAfterAPushRaisesTheRedDotAndANotification() throws Exception {
		AppServer server = new AppServer();
		String base = server.start(0);
		try {
			Context app = RuntimeEnvironment.getApplication();
			ApiClient.setToken(server.addAccount("10001", "13800000000", "pw", "Li Lei"));
			HttpURLConnection c = (HttpURLConnection) new URL(base + "/follow/addfollow?token="
					+ server.addAccount("10002", "13800000001", "pw", "Han Meimei") + "&targetId=10001").openConnection();
			assertEquals(200, c.getResponseCode());
			NotificationPreference settings = inBackground(app);
			settings.setQuietTimeStart((DateFormatter.currentHour() + 2) % 24);
			settings.setQuietTimeEnd((DateFormatter.currentHour() + 3) % 24);
			PreferenceUtil.putString("10001_point_gone", "1");
			PreferenceUtil.commit();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			View redDot = main.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.point);
			assertEquals(View.GONE, redDot.getVisibility());

			// the server's push: new notices wait
			receive("n1", "10000", "", "normal", "notify");
			List<Notification> shown = shownAfter((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE), 200);
			assertEquals(1, shown.size());
			assertTrue(shown.get(0).tickerText.toString().contains("Han Meimei"));
			assertEquals(View.VISIBLE, redDot.getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aVideoStatusAfterAChatMessageStillUpdatesTheVideo() {
		Context app = RuntimeEnvironment.getApplication();
		inBackground(app);
		ContentValues row = new ContentValues();
		row.put("userid", "10001");
		row.put("videoid", "v1");
		row.put("video_status", 1);
		app.getContentResolver().insert(JwProvider.LOCAL_VIDEO_FEED_URI, row);
		assertEquals(1, VideoFeedDao.getVideoFeeds(app, "10001").size());

		// a chat message nobody is reading, then the server's word that video v1 is done
		ChatMessage chat = new ChatMessage();
		chat.setMediaType(MessageType.TEXT);
		chat.setTargetId("10077");
		chat.setContent("hello");
		ChatMessage video = new ChatMessage();
		video.setMediaType(MessageType.SHIPIN_NOTIFY);
		video.setContent("{\"vid\":\"v1\",\"status\":\"1\"}");
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		messages.add(chat);
		messages.add(video);
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("INTENT_KEY_MESSAGE", messages);
		new NewMessageBroadcast().onReceive(app, intent);

		assertTrue(VideoFeedDao.getVideoFeeds(app, "10001").isEmpty());
	}
}
