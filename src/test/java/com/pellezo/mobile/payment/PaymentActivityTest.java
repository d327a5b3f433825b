package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.standin.AppServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B4: from my account, a recharge of 100 or of a typed amount opens the (unpaid) recharge page; 0 or nothing is refused. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		MemberDetailActivityTest.signIn(server);
	}

	@After
	public void stopServer() {
		MemberDetailActivityTest.close(server);
	}

	/** Confirms the amount chosen; returns the recharge page the server shows for it. */
	private static String confirm(PaymentActivity recharge) throws Exception {
		recharge.findViewById(R.id.btn_confirm).performClick();
		PaymentServerActivity page = (PaymentServerActivity) MemberDetailActivityTest.next(recharge);
		String loaded = shadowOf((WebView) page.findViewById(R.id.mainWebview)).getLastLoadedUrl();
		// the page's path and query, on this machine (the web view sends "os=android 15" escaped)
		URL local = new URL(System.getProperty("api.server") + loaded.substring(loaded.indexOf("/epay/")).replace(" ", "%20"));
		try (Scanner in = new Scanner(local.openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void rechargePageShowsTheAmountAndCreditsNothing() throws Exception {
		Activity account = MemberDetailActivityTest.myAccount();
		account.findViewById(R.id.charge_now).performClick();
		PaymentActivity recharge = (PaymentActivity) MemberDetailActivityTest.next(account);
		assertTrue(confirm(recharge).contains("Recharge 100.00: unpaid, no payment service here. Balance: 0."));

		recharge.findViewById(R.id.chb_other).performClick();
		recharge.otherMoney.setText("17");
		assertTrue(confirm(recharge).contains("Recharge 17.00: unpaid, no payment service here. Balance: 0."));
	}

	/** The app's toasts (posted to the main looper) carry their text in a TextView of their own. */
	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void zeroOrEmptyAmountIsRefused() {
		PaymentActivity recharge = (PaymentActivity) Robolectric.buildActivity(PaymentActivity.class).setup().get();
		recharge.findViewById(R.id.chb_other).performClick();
		((EditText) recharge.findViewById(R.id.other_money)).setText("0");
		recharge.findViewById(R.id.btn_confirm).performClick();
		assertEquals(recharge.getString(R.string.jinge_error), toast());
		((EditText) recharge.findViewById(R.id.other_money)).setText("");
		recharge.findViewById(R.id.btn_confirm).performClick();
		assertEquals(recharge.getString(R.string.inputmoney), toast());
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}
}
