package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;
import com.pellezo.standin.Payments;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P10: the people who viewed my card are listed with their avatar and the time of the visit, and a tap opens their card. */
@RunWith(RobolectricTestRunner.class)
public class RecentVisitActivityTest {
	private final AppServer server = new AppServer();
	private String base;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
		// a fresh start of the app: a tap of an earlier test (on the same reset clock) is no double tap
		java.lang.reflect.Field lastTap = com.pellezo.mobile.util.CommonUtil.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, 0L);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void visitorOfMyCardIsListedAndOpens() throws Exception {
		// Han Meimei views 10001's card in her own app
		String token = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		// with an avatar and a department on her card, a paid grade (VIP)
		String avatar = OtherUser.ask(server, "fileupload/updateHeadPic", "token", token).getString("middle");
		OtherUser.ask(server, "profile/updateUserProfile", "token", token, "department", "Sales");
		Payments.credit(server, "10002", 30);
		OtherUser.ask(server, "epay/upgrade", "token", token, "level", "1");
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/profile/otherProfile?token=" + token
				+ "&targetId=10001").openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentVisitActivity.class);
		intent.putExtra("from", "recent_visitors");
		RecentVisitActivity activity = Robolectric.buildActivity(RecentVisitActivity.class, intent).setup().get();
		for (int i = 0; i < 300 && activity.adapter.getCount() < 1; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(1, activity.adapter.getCount());
		BaseUser visitor = (BaseUser) activity.adapter.getItem(0);
		assertEquals("Han Meimei Sales " + avatar + " true", visitor.getDisplayName() + " " + visitor.getDepartment() + " " + visitor.getAvatar() + " " + visitor.isFavorite());
		// the visit time as the row shows it: a readable date and time, not milliseconds
		assertTrue(((BaseUser) activity.adapter.getItem(0)).getSourceType().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		activity.listView.performItemClick(null, activity.listView.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("10002", opened.getStringExtra("targetId"));
	}
}
