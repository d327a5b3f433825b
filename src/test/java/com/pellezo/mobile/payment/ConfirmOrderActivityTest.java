package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.Waits;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.Payments;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** B3: messages ordered at a paid grade are counted (no buy button at the free grade); an order the balance doesn't cover is refused, a short balance asks to recharge. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		MemberDetailActivityTest.signIn(server);
	}

	@After
	public void stopServer() {
		MemberDetailActivityTest.close(server);
	}

	private ConfirmOrderActivity open(String price, String balance) {
		Intent intent = new Intent();
		intent.putExtra("price", price);
		intent.putExtra("mybalance", balance);
		return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
	}

	@Test
	public void messagesOrderedAtAPaidGradeAreCounted() throws Exception {
		Payments.credit(server, "10001", 150);
		CommodityDetailActivity grades = MemberDetailActivityTest.grades();
		// the free grade has no message price: no buy button
		assertFalse(grades.findViewById(R.id.btn_buy).isShown());
		ListView list = (ListView) grades.findViewById(R.id.commoditylist);
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_upgrade).performClick();
		Waits.until(() -> grades.findViewById(R.id.btn_buy).isShown());
		grades.findViewById(R.id.btn_buy).performClick();
		ConfirmOrderActivity order = (ConfirmOrderActivity) MemberDetailActivityTest.next(grades);
		order.countEdit.setText("4");
		order.findViewById(R.id.btn_confirm_order).performClick();
		Waits.until(() -> order.dialog != null);
		assertEquals("0", ((TextView) order.findViewById(R.id.balance)).getText().toString());

		// VIP1's 10 and the 4 bought: on my account and in a paid chat (someone who doesn't follow me)
		TextView paid = (TextView) MemberDetailActivityTest.myAccount().findViewById(R.id.tvPaidMsg);
		Waits.until(() -> paid.getText().length() > 0);
		assertEquals("14", paid.getText().toString());
		server.addAccount("10002", "13800000002", "pw", "Han Meimei");
		Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", "10002")).setup().get();
		TextView left = (TextView) chat.findViewById(R.id.chat_remind_text);
		Waits.until(() -> left.getText().length() > 0);
		assertEquals("14", left.getText().toString());
	}

	@Test
	public void orderTheBalanceDoesNotCoverIsRefusedByTheServer() throws Exception {
		// grade 1 bought with all of a (test-credited) balance, then a screen showing an older balance
		Payments.credit(server, "10001", 30);
		HttpURLConnection upgrade = (HttpURLConnection) new URL(System.getProperty("api.server") + "/epay/upgrade?level=1&token="
				+ PreferenceUtil.getString("token", "")).openConnection();
		assertEquals(200, upgrade.getResponseCode());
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
