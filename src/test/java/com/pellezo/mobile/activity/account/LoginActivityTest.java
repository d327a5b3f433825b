package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pellezo.mobile.R;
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

/** A3 and A10: logging in with phone and password; the forgotten-password pages. */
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

	@Test
	public void goodPasswordStoresTheUserAndToken() throws Exception {
		String token = server.addAccount("10001", "13800000000", CryptoUtil.encrypt("secret1"), "Li Lei");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_phone)).setText("13800000000");
		((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
		activity.findViewById(R.id.login_btn).performClick();
		Waits.until(() -> token.equals(PreferenceUtil.getString("token", "")));
		assertEquals("10001", PreferenceUtil.getString("userID", ""));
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

	@Test
	public void forgottenPasswordAsksForTheCodeAndNewPassword() throws Exception {
		server.addAccount("10001", "13800000000", CryptoUtil.encrypt("secret1"), "Li Lei");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_forget).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.Et_mobile_input_new)).setText("13800000000");
		activity.findViewById(R.id.Bt_mobile_input_new_next).performClick();
		Waits.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container)
				instanceof MobileChangeSetPwdFragment);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container)
				instanceof MobileChangeSetPwdFragment);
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
