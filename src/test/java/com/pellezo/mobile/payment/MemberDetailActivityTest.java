package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.response.ServiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** B2: a grade's details show, and upgrading without enough balance leads to the recharge screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {

	@Test
	public void upgradeWithoutBalanceLeadsToRecharge() {
		ServiceItem item = new ServiceItem();
		item.setName("VIP1");
		item.setMoney("30");
		item.setLevel("1");
		item.setAmount("0");
		Intent intent = new Intent();
		intent.putExtra("data_key", item);
		intent.putExtra("current_grade", 0);
		intent.putExtra("blance", 12.5f);
		MemberDetailActivity activity = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();

		assertEquals("VIP1", ((TextView) activity.findViewById(R.id.vip_name)).getText().toString());
		activity.findViewById(R.id.btn_jike_pgrade).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // dialog buttons reach their listener through the looper

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("17.50", next.getStringExtra("money"));
	}
}
