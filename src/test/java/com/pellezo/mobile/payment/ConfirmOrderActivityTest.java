package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** B3: an order is sent with the count; an unpaid account is refused, a short balance asks to recharge. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token); // as the login does
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ConfirmOrderActivity open(String price, String balance) {
		Intent intent = new Intent();
		intent.putExtra("price", price);
		intent.putExtra("mybalance", balance);
		return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
	}

	@Test
	public void orderOfAnUnpaidAccountIsRefusedByTheServer() throws Exception {
		ConfirmOrderActivity activity = open("2", "10");
		activity.findViewById(R.id.btn_plus).performClick();
		activity.findViewById(R.id.btn_confirm_order).performClick();
		// the answer comes on a background thread and is posted to the main looper
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("epay/custom"));
		assertEquals(2, activity.quantity);
		// the app's toasts carry their text in a TextView of their own
		assertEquals("insufficient balance", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shortBalanceOffersARecharge() {
		ConfirmOrderActivity activity = open("5", "2");
		activity.findViewById(R.id.btn_confirm_order).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // dialog buttons reach their listener through the looper
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(server.requests().toString().contains("epay/custom"));
	}
}
