package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.HostRunner;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.MainActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G1, G2, G3: the background service's actions, as the app's start and its main tabs start it. */
@RunWith(RobolectricTestRunner.class)
public class JwMobileServiceTest {
	private final AppServer server = new AppServer();
	private final Context context = RuntimeEnvironment.getApplication();
	private String peer;

	@Before
	public void logIn() throws Exception {
		// DbHelper's singleton keeps the database of earlier tests in this JVM: start from no users.
		context.getContentResolver().delete(JwProvider.USER_URI, null, null);
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		peer = server.addAccount("10002", "13800000001", "secret2", "Han Meimei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		HostRunner.close();
		server.stop();
	}

	@Test
	public void theMainTabsStartLoadsStaticDataAndSyncsTheLogin() throws Exception {
		RequestParams follow = new RequestParams();
		follow.put("userId", "10001");
		follow.put("targetId", "10002");
		assertEquals(0, ApiClient.post("http://api.service.example/follow/followuser", follow, new CommentListResponse()).getStatus());
		// 10002 follows back: a mutual follow is synced as a follow too
		new java.net.URL(System.getProperty("api.server") + "/follow/addfollow?token=" + peer + "&targetId=10001").openStream().close();
		// the screen starts the service with each action, which runs as Android would run it
		HostRunner.follow(MainActivity.class);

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

		assertEquals("Li Lei", UserDao.getSelfUser(context, "10001").getName());
		NotificationPreference push = (NotificationPreference) PreferenceFactory.createPreference("10001", 2);
		assertEquals(5, push.getQuietTimeEnd(8));
		AccountBindingResponse accounts = JwApplication.getInstance().getCache().get(
				UrlBuilder.build("http://api.service.example/passport/getmyaccounts", "10001"), AccountBindingResponse.class);
		assertEquals("13800000000", accounts.getMobile());
		List<String> followed = new ArrayList<String>();
		Waits.until(() -> {
			followed.clear();
			for (BaseUser user : UserDao.getFollowing(context, "10001")) {
				followed.add(user.getUid());
			}
			return !followed.isEmpty();
		});
		assertEquals("[10002]", followed.toString());
	}

	@Test
	public void eachStartReportsTheHeartbeatOncePerDay() throws Exception {
		HostRunner.restart();
		HostRunner.restart();
		String today = DateFormatter.formatDateDashed("" + System.currentTimeMillis());
		assertEquals(today, PreferenceUtil.getString("lastactive-10001", "0"));
		assertEquals(1, server.requests().stream().filter(r -> r.endsWith("statistics/backtofront")).count());
	}
}
