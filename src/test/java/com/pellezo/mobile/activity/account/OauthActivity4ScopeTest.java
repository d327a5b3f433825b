package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A6: a Weibo sign-in is handed to the server as a login with that Weibo account. */
@RunWith(RobolectricTestRunner.class)
public class OauthActivity4ScopeTest {
	private final AppServer server = new AppServer();

	@Before
	public void startServer() throws Exception {
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void weiboSignInLogsInWithTheWeiboAccount() throws Exception {
		OauthActivity4Scope activity = Robolectric.buildActivity(OauthActivity4Scope.class).setup().get();
		// the login's answer comes on a real background thread and ends the screen: up to 5 s
		for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().toString(), server.requests().contains("passport/wblogin"));
	}
}
