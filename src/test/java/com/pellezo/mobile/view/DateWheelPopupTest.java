package com.pellezo.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The date wheels of the education and work editors: a start date may not lie after the end date. */
@RunWith(RobolectricTestRunner.class)
public class DateWheelPopupTest {

	private DateWheelPopup open(Activity activity, TextView target, TextView end) {
		DateWheelPopup popup = new DateWheelPopup(activity, 0, target);
		popup.bindValidationView(end, "start after end");
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return popup;
	}

	@Test
	public void startDateDefaultsToThisMonth() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView target = new TextView(activity);
		DateWheelPopup popup = open(activity, target, new TextView(activity));
		popup.onConfirm();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", target.getText().toString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void startDateAfterTheEndDateIsRefused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView target = new TextView(activity);
		TextView end = new TextView(activity);
		end.setText("2000年1月");
		DateWheelPopup popup = open(activity, target, end);
		popup.onConfirm();
		shadowOf(Looper.getMainLooper()).idle(); // ToastUtil posts its toast to the main looper
		assertEquals("", target.getText().toString());
		// the app's toasts carry their text in a TextView of their own
		assertEquals("start after end", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(popup.isShowing());
	}
}
