package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P1 and P2: my own card and another person's card, both opened through ProfileActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
	private final AppServer server = new AppServer();

	@Before
	public void signIn() throws Exception {
		server.start(0);
		String token = server.addAccount("10001", "13800000000", "pw", "Li Lei");
		server.addAccount("10002", "13800000001", "pw", "Han Meimei");
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the card and lets the server's answer, which comes back on a client thread, arrive. */
	private ProfileActivity open(String targetId, String expectedName) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
		intent.putExtra("targetId", targetId);
		ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		for (int i = 0; i < 300 && !expectedName.equals(nameOf(activity)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String nameOf(ProfileActivity activity) {
		return ((TextView) activity.findViewById(R.id.tvName)).getText().toString();
	}

	@Test
	public void ownIdShowsMyCardFromTheServer() throws Exception {
		ProfileActivity activity = open("10001", "Li Lei");
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_root) instanceof MyProfileFragment);
		assertTrue(server.requests().toString().contains("profile/myProfile"));
		assertEquals("Li Lei", nameOf(activity));
	}

	@Test
	public void otherIdShowsTheirCardFromTheServer() throws Exception {
		ProfileActivity activity = open("10002", "Han Meimei");
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_root) instanceof OtherPeopleProfileFragment);
		assertTrue(server.requests().toString().contains("profile/otherProfile"));
		assertEquals("Han Meimei", nameOf(activity));
	}
}
