package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.standin.AppServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A4: registration's phone page; a new number leads to the code page, a known one is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private final AppServer server = new AppServer();
	private RegisterActivity activity;

	@Before
	public void start() throws Exception {
		server.start(0);
		server.addAccount("10001", "13800000000", CryptoUtil.encrypt("secret1"), "Li Lei");
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Answers come on a real background thread and are posted to the main looper: waits up to 5 s for done. */
	private void submit(String phone, BooleanSupplier done) throws InterruptedException {
		((EditText) activity.findViewById(R.id.Et_register_mobile)).setText(phone);
		activity.findViewById(R.id.Bt_register_validate).performClick();
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private int page() {
		return ((android.support.v4.view.ViewPager) activity.findViewById(R.id.register_pager)).getCurrentItem();
	}

	@Test
	public void newNumberGoesOnToTheCodePage() throws Exception {
		submit("13900000000", () -> page() == 1);
		assertEquals(1, page());
		assertEquals("13900000000", LoginHelper.getUsernameKey());
	}

	@Test
	public void registeredNumberShowsTheHint() throws Exception {
		submit("13800000000", () -> activity.findViewById(R.id.register_mobile_registered_tip).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.register_mobile_registered_tip).getVisibility());
		assertEquals(0, page());
	}
}
