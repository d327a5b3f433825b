package com.pellezo.mobile.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S5: the account screen shows the bindings; unbinding Weibo on the bind screen removes it. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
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
	public void boundWeiboIsShownAndUnbound() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		// the Weibo account was bound before (as OauthActivity4Scope binds it)
		RequestParams bind = new RequestParams();
		bind.put("userId", "10001");
		bind.put("wbUserId", "777");
		bind.put("wbName", "lilei_wb");
		assertEquals(0, ApiClient.post("http://api.service.example/passport/wbbind", bind, new CommentListResponse()).getStatus());

		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		Preference weibo = info.findPreference("pref_my_account_key_weibo");
		Waits.until(() -> weibo.getSummary() != null && "lilei_wb".equals(weibo.getSummary().toString()));
		assertEquals("13800000000", info.findPreference("pref_my_account_key_mobile").getSummary().toString());
		assertEquals("lilei_wb", weibo.getSummary().toString());

		info.onPreferenceClick(weibo);
		Intent open = shadowOf(info).getNextStartedActivity();
		assertEquals(AccountBindActivity.class.getName(), open.getComponent().getClassName());
		AccountBindActivity bindScreen = Robolectric.buildActivity(AccountBindActivity.class, open).setup().get();
		assertEquals("lilei_wb", bindScreen.boundPref.getSummary().toString());
		bindScreen.onPreferenceClick(bindScreen.findPreference("pref_key_my_account_remove_bind"));
		Waits.until(bindScreen::isFinishing);
		assertTrue(bindScreen.isFinishing());
		assertTrue(server.requests().toString().contains("passport/wbunbind"));

		RequestParams mine = new RequestParams();
		mine.put("userId", "10001");
		AccountBindingResponse now = ApiClient.post("http://api.service.example/passport/getmyaccounts", mine, new AccountBindingResponse());
		assertEquals("", now.getSinaweibo());
		assertEquals("13800000000", now.getMobile());
	}
}
