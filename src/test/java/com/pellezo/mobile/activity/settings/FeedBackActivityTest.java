package com.pellezo.mobile.activity.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S6: typed feedback is sent to the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void startServer() throws Exception {
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void typedFeedbackIsSent() throws Exception {
		String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
		SignedIn.store("10001", token);
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertFalse(activity.submitButton.isEnabled());
		activity.feedbackInput.setText("The feed loads slowly");
		assertTrue(activity.submitButton.isEnabled());
		activity.submitButton.performClick();
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().toString().contains("app/suggest"));
		assertTrue(activity.isFinishing());
	}
}
