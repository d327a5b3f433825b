package com.pellezo.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellezo.standin.AppServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile-completion gate: the stored flag, else the server's answer, decides. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionHelperTest {

	private final AppServer server = new AppServer();
	private final List<String> results = new ArrayList<String>();
	private final ProfileCompletionCallback callback = new ProfileCompletionCallback() {
		@Override
		public void onAllowed() {
			results.add("allowed");
		}

		@Override
		public void onBlocked() {
			results.add("blocked");
		}
	};

	@Before
	public void startServer() throws Exception {
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void storedCompleteFlagBlocksWithoutAsking() {
		PreferenceUtil.putInt("10001", "iscomplete", 1);
		PreferenceUtil.commit();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ProfileCompletionHelper(activity, "10001", false, callback).checkCompletion(true, false);
		assertEquals("[blocked]", results.toString());
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void otherwiseTheServerIsAskedAndItsAnswerStored() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ProfileCompletionHelper(activity, "10002", false, callback).checkCompletion(true, false);
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[allowed]", results.toString());
		assertTrue(server.requests().toString(), server.requests().get(0).endsWith("passport/isProfileComplete"));
		assertEquals(0, PreferenceUtil.getInt("10002", "iscomplete", -1));
	}
}
