package com.pellezo.mobile.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.friends.FriendsRecommendActivity;
import com.pellezo.mobile.service.JwMobileService;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A7: after sign-up the user picks a favourite industry, which is saved, and goes on to recommendations. */
@RunWith(RobolectricTestRunner.class)
public class SelectIndustryActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		SignedIn.store("10001", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pickedIndustryIsSavedThenRecommendationsOpen() throws Exception {
		SelectIndustryActivity activity = Robolectric.buildActivity(SelectIndustryActivity.class).setup().get();
		// The screen asks the background service for the static data and waits for its event.
		Intent load = shadowOf(activity).getNextStartedService();
		while (!"mobile.request.static.data".equals(load.getAction())) {
			load = shadowOf(activity).getNextStartedService();
		}
		assertEquals(JwMobileService.class.getName(), load.getComponent().getClassName());
		Robolectric.buildService(JwMobileService.class, load).create().startCommand(0, 1);
		for (int i = 0; i < 200 && activity.adapter.getGroupCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.adapter.getGroupCount() > 0);
		String first = activity.industries.get(0).getIndustryId();

		activity.findViewById(R.id.btn_finish).performClick();
		for (int i = 0; i < 300 && PreferenceUtil.getUserString("10001", "interested_industry_id", "").isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(server.requests().toString().contains("profile/updateFavIndustry"));
		assertEquals(first, PreferenceUtil.getUserString("10001", "interested_industry_id", ""));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendsRecommendActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Loading cancelled, so the list never comes: finish saves nothing and does not crash. */
	@Test
	public void finishWithTheLoadingCancelledSavesNothing() {
		SelectIndustryActivity activity = Robolectric.buildActivity(SelectIndustryActivity.class).setup().get();
		new SelectIndustryCancelListener(activity).onCancel(null);
		activity.findViewById(R.id.btn_finish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(server.requests().toString().contains("profile/updateFavIndustry"));
	}
}
