package com.pellezo.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.profile.ClaimCardActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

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

	private Activity ask() throws Exception {
		ApiClient.setToken(server.addAccount("10002", "13900000001", "pw", "Han Meimei"));
		PreferenceUtil.putString("userID", "10002");
		PreferenceUtil.commit();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ProfileCompletionHelper(activity, "10002", false, callback).checkCompletion(true, false);
		Waits.until(() -> !results.isEmpty());
		return activity;
	}

	@Test
	public void otherwiseTheServerIsAskedAndItsAnswerStored() throws Exception {
		ask();
		assertEquals("[allowed]", results.toString());
		assertTrue(server.requests().toString(), server.requests().get(0).endsWith("passport/isProfileComplete"));
		assertEquals(0, PreferenceUtil.getInt("10002", "iscomplete", -1));
	}

	/** P9: a card photographed with this user's number waits for them; the claim page offers it, and picking it completes the profile. */
	@Test
	public void aCardWaitingForTheNewUserIsOfferedToClaim() throws Exception {
		String other = server.addAccount("10003", "13800000003", "pw", "Han M.");
		OtherUser.ask(server, "profile/updateUserProfile", "token", other, "company", "Acme", "mobileJson", "[{\"p\":\"10\",\"v\":\"13900000001\"}]");
		OtherUser.ask(server, "fileupload/loadcard", "token", other);
		Activity activity = ask();
		ProfileCompletionHelper.openClaimPage(activity, "10002");
		Intent claim = shadowOf(activity).getNextStartedActivity();
		ClaimCardActivity page = Robolectric.buildActivity(ClaimCardActivity.class, claim).setup().get();
		page.findViewById(R.id.btnSelect).performClick();
		User card = shadowOf(page).getNextStartedActivity().getExtras().getParcelable("user");
		assertEquals("Han M. Acme", card.getDisplayName() + " " + card.getCompany());
		assertTrue(card.getRemark().contains("/files/"));
	}
}
