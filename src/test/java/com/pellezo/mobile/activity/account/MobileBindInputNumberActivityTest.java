package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import java.time.Duration;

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
	public void sentCodeOpensTheVerifyScreen() {
		MobileBindInputNumberActivity activity = Robolectric.buildActivity(MobileBindInputNumberActivity.class)
				.setup().get();
		((EditText) activity.findViewById(R.id.Et_mobile_input)).setText("13900000000");
		activity.findViewById(R.id.Bt_mobile_input_next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MobileBindVerifyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000000", next.getStringExtra("mobile"));
	}
}
