package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.oauth.auth.OAuthActivity;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A6: signing in with Weibo or Renren lands with a real user of that identity. */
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

	/** Signs in with the Weibo stand-in; returns the screen once it ended. */
	private OauthActivity4Scope weiboSignIn() throws Exception {
		OauthActivity4Scope activity = Robolectric.buildActivity(OauthActivity4Scope.class).setup().get();
		Waits.until(activity::isFinishing);
		return activity;
	}

	@Test
	public void weiboFirstSignInMakesAUserThatBindsAPhoneAndPassword() throws Exception {
		Intent bind = shadowOf(weiboSignIn()).getNextStartedActivity();
		String userId = PreferenceUtil.getString("userID", "");
		assertFalse(userId.isEmpty());
		while (!RegisterActivity.class.getName().equals(bind.getComponent().getClassName())) {
			bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// the binding pages: the phone, the code texted to it, a password
		RegisterActivity pages = Robolectric.buildActivity(RegisterActivity.class, bind).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.register_pager);
		((EditText) pages.findViewById(R.id.Et_register_mobile)).setText("13900000000");
		pages.findViewById(R.id.Bt_register_validate).performClick();
		Waits.until(() -> pager.getCurrentItem() == 1);
		((EditText) pages.findViewById(R.id.Et_checking_verifycode_input)).setText(server.lastCode("13900000000"));
		pages.findViewById(R.id.Bt_checkingcode).performClick();
		Waits.until(() -> pager.getCurrentItem() == 2);
		((EditText) pages.findViewById(R.id.Et_register_password)).setText("secret3");
		((EditText) pages.findViewById(R.id.Et_register_password_confirm)).setText("secret3");
		pages.findViewById(R.id.Bt_register_start).performClick();
		Waits.until(pages::isFinishing);

		RequestParams params = new RequestParams();
		params.put("username", "13900000000");
		params.put("secret", CryptoUtil.encrypt("secret3"));
		UserCardsResponse login = ApiClient.post("http://api.service.example/passport/login", params, new UserCardsResponse());
		assertEquals(userId, login.getAccount().getTitle());
		// the Weibo identity stays bound to that user
		PreferenceUtil.putString("userID", "");
		PreferenceUtil.commit();
		weiboSignIn();
		assertEquals(userId, PreferenceUtil.getString("userID", ""));
		assertEquals(login.getAccount().getHeadUrl(), PreferenceUtil.getString("token", ""));
	}

	@Test
	public void renrenSignInLandsWithARealUser() throws Exception {
		RMConnectCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
		RennLoginActivity activity = Robolectric.buildActivity(RennLoginActivity.class).setup().get();
		ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		OAuthActivity signIn = Robolectric.buildActivity(OAuthActivity.class, page.intent).setup().get();
		Waits.until(signIn::isFinishing);
		shadowOf(activity).receiveResult(page.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		Waits.until(activity::isFinishing);
		assertFalse(PreferenceUtil.getString("userID", "").isEmpty());
		// the stored token is that user's, bound to the Renren name
		UserCardsResponse accounts = ApiClient.post("http://api.service.example/passport/getmyaccounts",
				new RequestParams(), new UserCardsResponse());
		assertEquals(PreferenceUtil.getString("rrName", ""), accounts.getAccount().getAvatar());
		assertFalse(accounts.getAccount().getAvatar().isEmpty());
	}
}
