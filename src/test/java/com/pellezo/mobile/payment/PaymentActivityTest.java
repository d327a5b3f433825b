package com.pellezo.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pellezo.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B4: a recharge amount is chosen and handed to the payment page; a zero amount is refused. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	@Test
	public void prefilledAmountGoesToThePaymentPage() {
		Intent intent = new Intent();
		intent.putExtra("money", "17.00");
		PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		assertEquals("17", ((EditText) activity.findViewById(R.id.other_money)).getText().toString());

		activity.findViewById(R.id.btn_confirm).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentServerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(17, next.getIntExtra("ch_money", 0));
	}

	@Test
	public void zeroAmountIsRefused() {
		PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		activity.findViewById(R.id.chb_other).performClick();
		((EditText) activity.findViewById(R.id.other_money)).setText("0");
		activity.findViewById(R.id.btn_confirm).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
