package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P1 and P2: my own card and another person's card, both opened through ProfileActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
	private final AppServer server = new AppServer();
	private String hanToken, liToken;

	@Before
	public void signIn() throws Exception {
		server.start(0);
		liToken = MeTab.signIn(server, "10001", "13800000000", "Li Lei");
		hanToken = server.addAccount("10002", "13800000001", "pw", "Han Meimei");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void ownIdShowsMyCardFromTheServer() throws Exception {
		ProfileActivity activity = MeTab.open("10001", "Li Lei");
		assertTrue(MeTab.card(activity) instanceof MyProfileFragment);
		assertTrue(server.requests().contains("profile/auth"));
		// never applied: the card offers to apply, not "verifying"
		assertEquals(activity.getString(R.string.applyverification), ((Button) activity.findViewById(R.id.btnConcern)).getText().toString());
	}

	@Test
	public void otherCardOffersCallSmsEmailAndChat() throws Exception {
		OtherUser.ask(server, "profile/updateUserProfile", "token", hanToken, "mobileJson", "[{\"p\":\"10\",\"v\":\"13911112222\"}]",
				"emailJson", "[{\"p\":\"10\",\"v\":\"han@example.com\"}]");
		ProfileActivity activity = MeTab.open("10002", "Han Meimei");
		OtherPeopleProfileFragment card = (OtherPeopleProfileFragment) MeTab.card(activity);
		assertTrue(server.requests().contains("profile/otherProfile"));
		Waits.until(() -> card.contactItems.size() >= 2);
		card.dialogTitle = card.contactItems.get(0).text;
		new PhoneOrSmsClickListener(card).onClick(null, 0);
		assertEquals("tel:13911112222", shadowOf(activity).getNextStartedActivity().getDataString());
		new PhoneOrSmsClickListener(card).onClick(null, 1);
		assertEquals("smsto:13911112222", shadowOf(activity).getNextStartedActivity().getDataString());
		card.dialogTitle = card.contactItems.get(1).text;
		new EmailClickListener(card).onClick(null, 0);
		assertEquals("mailto:han@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.btnChat).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName() + " 10002", chat.getComponent().getClassName() + " " + chat.getStringExtra("targetId"));
	}

	/** The card's counts as shown: feeds, news, follows, fans. */
	private static String counts(ProfileActivity card) {
		String shown = "";
		for (int id : new int[] { R.id.tvTrendsCount, R.id.tvNewsCount, R.id.tvMyConcernsCount, R.id.tvConcernsMeCount }) {
			shown += ((TextView) card.findViewById(id)).getText() + " ";
		}
		return shown.trim();
	}

	@Test
	public void cardAndCompanyPageCountWhatWasPublishedLikedAndFollowed() throws Exception {
		// Li (at Acme) publishes two feeds and forwards one; Han likes both and follows Li and Acme's page (the stand-in's first)
		String[] feeds = new String[2];
		for (int i = 0; i < 2; i++) {
			feeds[i] = OtherUser.ask(server, "ugc/share/add", "token", liToken, "opinion", "news " + i).getJSONObject("data").getString("feedId");
			OtherUser.ask(server, "ugc/like/add", "token", hanToken, "resourceId", feeds[i]);
		}
		OtherUser.ask(server, "ugc/share/forward/feed", "token", liToken, "feedId", feeds[0], "content", "again");
		for (String id : new String[] { "10001", "1500000000" }) {
			OtherUser.ask(server, "follow/addfollow", "token", hanToken, "targetId", id);
		}
		ProfileActivity me = MeTab.open("10001", "Li Lei");
		Waits.until(() -> counts(me).equals("3 2 0 1"));
		assertEquals("3 2 0 1", counts(me));
		assertEquals(2, UserDao.getSelfUser(me, "10001").getVersion());
		ProfileActivity acme = MeTab.open("1500000000", "Acme");
		Waits.until(() -> counts(acme).equals("3 2 0 1"));
		assertEquals("3 2 0 1", counts(acme));
	}
}
