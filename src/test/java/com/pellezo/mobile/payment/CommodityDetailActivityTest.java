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
import com.pellezo.mobile.model.response.ServiceItem;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** B1: the grades and the (unpaid, empty) balance load; buying a higher grade asks for a recharge. */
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
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void buyingAGradeWithoutBalanceAsksForARecharge() {
		CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertTrue(server.requests().toString().contains("epay/getserviceinfo"));
		assertEquals("0", ((TextView) activity.findViewById(R.id.mybalance)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.commoditylist);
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
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
	}
}
