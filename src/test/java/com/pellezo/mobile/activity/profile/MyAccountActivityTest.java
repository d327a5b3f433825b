package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.Payments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B5: the account screen shows level, balance and counts from the server; use records open from it. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		Payments.credit(server, "10001", 12);
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token); // as the login does
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void accountShowsLevelAndBalanceAndLeadsToUseRecords() throws Exception {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		TextView balance = (TextView) account.findViewById(R.id.tvBalance);
		Waits.until(() -> balance.getText().length() > 0);

		assertEquals("12.00", balance.getText().toString());
		assertEquals("free", ((TextView) account.findViewById(R.id.tvLevel)).getText().toString());
		assertEquals("0", ((TextView) account.findViewById(R.id.tvUseRecordNum)).getText().toString());
		assertEquals(View.GONE, account.findViewById(R.id.layout_insufficient_prompt).getVisibility());

		account.findViewById(R.id.layout_use_record).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(UseRecordActivity.class.getName(), next.getComponent().getClassName());
		UseRecordActivity records = Robolectric.buildActivity(UseRecordActivity.class, next).setup().get();
		Waits.until(() -> server.requests().contains("epay/getuserecord") && records.listView.getVisibility() == View.GONE);
		assertTrue(server.requests().contains("epay/getuserecord"));
		assertEquals(View.GONE, records.listView.getVisibility());
	}
}
