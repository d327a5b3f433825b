package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.a.a.a.s;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.activity.settings.NotificationPreference;
import com.pellezo.mobile.activity.settings.PreferenceFactory;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.cache.UrlBuilder;
import com.pellezo.mobile.db.AreaDao;
import com.pellezo.mobile.db.IndustryDao;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.SchoolDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.AreaInfo;
import com.pellezo.mobile.model.entity.BaseSchool;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G1, G2, G3: the background service's actions, each handled as the service is started with it. */
@RunWith(RobolectricTestRunner.class)
public class JwMobileServiceTest {
	private final AppServer server = new AppServer();
	private final Context context = RuntimeEnvironment.getApplication();

	/** Catches the EventBus events the service posts. */
	public static class Events {
		final List<String> seen = new ArrayList<String>();

		public void onEvent(String event) {
			seen.add(event);
		}
	}

	@Before
	public void logIn() throws Exception {
		// DbHelper's singleton keeps the database of earlier tests in this JVM: start from no users.
		context.getContentResolver().delete(JwProvider.USER_URI, null, null);
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		server.addAccount("10002", "13800000001", "secret2", "Han Meimei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void handle(String action) {
		Intent intent = new Intent(context, JwMobileService.class).setAction(action);
		JwMobileService service = Robolectric.buildService(JwMobileService.class, intent).create().get();
		service.onHandleIntent(intent);
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void staticDataIsLoadedIntoTheDatabase() {
		Events events = new Events();
		EventBus.getDefault().register(events);
		try {
			handle("mobile.request.static.data");
		} finally {
			EventBus.getDefault().unregister(events);
		}
		assertTrue(events.seen.contains("loadindustry.finished"));
		assertNotNull(IndustryDao.getIndustryIdByName(context, "新能源"));
		List<String> provinces = new ArrayList<String>();
		for (AreaInfo area : AreaDao.getTopLevelAreas(context)) {
			provinces.add(area.getAreaName());
		}
		// the server's regions replace the built-in ones
		assertEquals("[北京, 广东]", provinces.toString());
		List<String> schools = new ArrayList<String>();
		for (BaseSchool school : SchoolDao.querySchools(context, 1, 11)) {
			schools.add(school.getName());
		}
		assertTrue(schools.toString(), schools.contains("北京大学"));
		assertEquals(2, PreferenceUtil.getInt("schoolVersion", 0));
	}

	@Test
	public void heartbeatIsReportedOncePerDay() {
		handle("back_client_statistics");
		String today = DateFormatter.formatDateDashed("" + System.currentTimeMillis());
		assertEquals(today, PreferenceUtil.getString("lastactive-10001", "0"));
		assertTrue(server.requests().contains("statistics/backtofront"));
	}

	@Test
	public void loginSyncStoresProfileSettingsAccountsAndFollows() {
		s follow = new s();
		follow.a("userId", "10001");
		follow.a("targetId", "10002");
		assertEquals(0, ApiClient.post("http://api.service.example/follow/followuser", follow, new CommentListResponse()).getStatus());

		handle("ACTION_SYNC_MY_PROFILE");
		handle("mobile.sync.notify.setting");
		handle("mobile.sync.account.info");
		handle("mobile.sync.my.follow");

		assertEquals("Li Lei", UserDao.getSelfUser(context, "10001").getName());
		NotificationPreference push = (NotificationPreference) PreferenceFactory.createPreference("10001", 2);
		assertEquals(5, push.getQuietTimeEnd(8));
		AccountBindingResponse accounts = JwApplication.getInstance().getCache().get(
				UrlBuilder.build("http://api.service.example/passport/getmyaccounts", "10001"), AccountBindingResponse.class);
		assertEquals("13800000000", accounts.getMobile());
		List<String> followed = new ArrayList<String>();
		for (int i = 0; i < 100 && followed.isEmpty(); i++) {
			for (BaseUser user : UserDao.getFollowing(context, "10001")) {
				followed.add(user.getUid());
			}
			sleep();
		}
		assertEquals("[10002]", followed.toString());
	}
}
