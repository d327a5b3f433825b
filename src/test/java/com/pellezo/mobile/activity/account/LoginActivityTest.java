package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.story.StoryActivity;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A3 and A10: logging in with phone and password; a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void startServer() throws Exception {
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Types phone and password into a login screen and taps login. */
	private static void logIn(LoginActivity activity, String phone, String password) {
		((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void wrongPasswordIsRefusedTheRightOneLogsInForGood() throws Exception {
		String token = server.addAccount("10001", "13800000000", CryptoUtil.encrypt("secret1"), "Li Lei");
		ActivityController<StoryActivity> intro = Robolectric.buildActivity(StoryActivity.class).setup();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(activity, "13800000000", "secret2");
		Waits.until(() -> server.requests().contains("passport/login") && ShadowToast.getLatestToast() != null);
		assertEquals("", PreferenceUtil.getString("token", ""));
		logIn(activity, "13800000000", "secret1");
		Waits.until(() -> token.equals(PreferenceUtil.getString("token", "")));
		assertEquals("10001", PreferenceUtil.getString("userID", ""));
		// the intro ends once logged in; the next write of the prefs keeps the login
		intro.pause().stop().destroy();
		PreferenceUtil.putString("username", "13800000000");
		PreferenceUtil.commit();
		assertEquals(token, PreferenceUtil.getString("token", ""));
	}

	@Test
	public void invalidNumberSendsNothing() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_phone)).setText("2380000000");
		((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
		activity.findViewById(R.id.login_btn).performClick();
		// a second of real time, in which a request would have reached the server
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().isEmpty());
	}

	/** The answer to a login with that password, straight to the server. */
	private static int loginStatus(String password) {
		RequestParams params = new RequestParams();
		params.put("username", "13800000000");
		params.put("secret", CryptoUtil.encrypt(password));
		return ApiClient.post("http://api.service.example/passport/login", params, new UserCardsResponse()).getStatus();
	}

	@Test
	public void forgottenPasswordGoesFromTheCodeToANewPassword() throws Exception {
		server.addAccount("10001", "13800000000", CryptoUtil.encrypt("secret1"), "Li Lei");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		LoginActivity find = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		((EditText) find.findViewById(R.id.Et_mobile_input_new)).setText("13800000000");
		find.findViewById(R.id.Bt_mobile_input_new_next).performClick();
		Waits.until(() -> find.findViewById(R.id.Et_mobile_verify_code) != null);
		EditText code = (EditText) find.findViewById(R.id.Et_mobile_verify_code);
		// the code step was shown in time for the event that starts its resend countdown
		assertFalse(find.findViewById(R.id.Bt_mobile_verify_countdown).isEnabled());
		code.setText("1" + server.lastCode("13800000000"));
		find.findViewById(R.id.Bt_mobile_verify_submit).performClick();
		Waits.until(() -> server.requests().contains("passport/validateverifycode") && ShadowToast.getLatestToast() != null);
		assertEquals(login.getString(R.string.input_identifyingCode_error_hint),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(find.isFinishing());
		code.setText(server.lastCode("13800000000"));
		find.findViewById(R.id.Bt_mobile_verify_submit).performClick();
		Waits.until(find::isFinishing);
		shadowOf(login).receiveResult(started.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		((EditText) login.findViewById(R.id.Et_set_pwd_password)).setText("secret9");
		((EditText) login.findViewById(R.id.Et_set_pwd_confirm)).setText("secret9");
		login.findViewById(R.id.Bt_set_pwd_submit).performClick();
		Waits.until(() -> !PreferenceUtil.getString("token", "").isEmpty());
		assertEquals("10001", PreferenceUtil.getString("userID", ""));
		assertEquals(1, loginStatus("secret1"));
		assertEquals(0, loginStatus("secret9"));
	}

	@Test
	public void passwordRulesGiveTheFirstFailingCode() {
		assertEquals(6, LoginHelper.validatePassword("", "abc"));
		assertEquals(5, LoginHelper.validatePassword("abc", ""));
		assertEquals(4, LoginHelper.validatePassword("abc", "abd"));
		assertEquals(2, LoginHelper.validatePassword("abc", "abc"));
		assertEquals(3, LoginHelper.validatePassword("abcdefghijklmnopq", "abcdefghijklmnopq"));
		assertEquals(1, LoginHelper.validatePassword("abc def", "abc def"));
		assertEquals(0, LoginHelper.validatePassword("abc,123", "abc,123"));
	}
}
