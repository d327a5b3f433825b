package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.model.response.ServiceItem;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.Payments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** B1: the grades and the (unpaid, empty) balance load; buying a higher grade asks for a recharge, or buys it when credited; a level not listed is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {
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

	@Test
	public void buyingAGradeWithoutBalanceAsksForARecharge() throws Exception {
		CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.commoditylist);
		// the answer comes on a background thread and is posted to the main looper
		for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("epay/getserviceinfo"));
		assertEquals("0", ((TextView) activity.findViewById(R.id.mybalance)).getText().toString());
		int higher = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Integer.parseInt(((ServiceItem) list.getAdapter().getItem(i)).getLevel()) > activity.currentGrade) {
				higher = i;
				break;
			}
		}
		assertTrue("the server offers a grade above the current one", higher >= 0);
		View row = list.getAdapter().getView(higher, null, list);
		row.findViewById(R.id.btn_upgrade).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // dialog buttons reach their listener through the looper
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aCreditedAccountBuysTheGradeAndSeesTheNewBalance() throws Exception {
		Payments.credit(server, "10001", 40);
		CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.commoditylist);
		for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("40", ((TextView) activity.findViewById(R.id.mybalance)).getText().toString());

		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_upgrade).performClick();
		for (int i = 0; i < 300 && activity.currentGrade != 1; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().contains("epay/upgrade"));
		assertEquals(1, activity.currentGrade);
		assertEquals("10", ((TextView) activity.findViewById(R.id.mybalance)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buymessage).getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void upgradeToALevelNotInTheGradeListIsRefused() throws Exception {
		Payments.credit(server, "10001", 30);
		CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class).setup().get();
		UserApi.upgradeLevel("10001", "-1", new PurchaseCallback(activity, activity, false, "?"));
		Waits.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("no such grade or order", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		TextView balance = (TextView) Robolectric.buildActivity(CommodityDetailActivity.class).setup().get().findViewById(R.id.mybalance);
		Waits.until(() -> balance.getText().length() > 0);
		assertEquals("30", balance.getText().toString());
	}
}
