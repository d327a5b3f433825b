package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A9: binding a phone number asks for a code, then the code screen opens for that number. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindInputNumberActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void startServer() throws Exception {
		server.start(0);
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", server.addAccount("10001", null, "x", "Li Lei"));
		PreferenceUtil.commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void sentCodeOpensTheVerifyScreen() throws Exception {
		MobileBindInputNumberActivity activity = Robolectric.buildActivity(MobileBindInputNumberActivity.class)
				.setup().get();
		((EditText) activity.findViewById(R.id.Et_mobile_input)).setText("13900000000");
		activity.findViewById(R.id.Bt_mobile_input_next).performClick();
		// the answer comes on a real background thread and is posted to the main looper: up to 5 s
		for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MobileBindVerifyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000000", next.getStringExtra("mobile"));
	}
}
