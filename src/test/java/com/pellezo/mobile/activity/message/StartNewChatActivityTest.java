package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;
import com.pellezo.standin.Payments;


import android.widget.AbsListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * M4: a contact found by keyword opens a chat with that person; an unpaid user meets the search limit;
 * a person who follows back is listed by the follow sync and opens a chat, and drops out once unfollowed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartNewChatActivityTest {
	private final AppServer server = new AppServer();
	private ActivityController<StartNewChatActivity> screen;

	@Before
	public void signIn() throws Exception {
		// DbHelper's singleton keeps the database of earlier tests in this JVM: start from no users.
		RuntimeEnvironment.getApplication().getContentResolver().delete(JwProvider.USER_URI, null, null);
		server.start(0);
		String token = server.addAccount("10063", "13800000063", "pw", "Li Lei");
		SignedIn.store("10063", token);
	}

	@After
	public void stopServer() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		server.stop();
	}

	private void waitFor(String path) throws InterruptedException {
		for (int i = 0; i < 300 && !server.requests().toString().contains(path); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void searchedContactOpensTheChat() throws Exception {
		server.addAccount("10064", "13800000064", "pw", "Han Meimei");
		Intent open = new Intent().putExtra("type", 0);
		StartNewChatActivity activity = (screen = Robolectric.buildActivity(StartNewChatActivity.class, open).setup()).get();
		waitFor("follow/myfollows");

		activity.searchInput.setText("han");
		activity.actionButton.performClick();
		for (int i = 0; i < 300 && activity.displayedUsers.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.requests().contains("search/keywordSearch"));
		assertEquals(1, activity.displayedUsers.size());
		assertEquals("Han Meimei", activity.displayedUsers.get(0).getDisplayName());

		activity.contactList.performItemClick(null, 0, 0);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("10064", chat.getStringExtra("targetId"));
		assertEquals("Han Meimei", chat.getStringExtra("name"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theNextPageOfAnUnpaidUserOffersAnUpgrade() throws Exception {
		for (int i = 0; i < 21; i++) {
			server.addAccount("2000" + i, "1390000000" + i, "pw", "Wang " + i);
		}
		StartNewChatActivity activity = (screen = Robolectric.buildActivity(StartNewChatActivity.class,
				new Intent().putExtra("type", 0)).setup()).get();
		waitFor("follow/myfollows");
		activity.searchInput.setText("wang");
		activity.actionButton.performClick();
		for (int i = 0; i < 300 && activity.displayedUsers.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(20, activity.displayedUsers.size());

		activity.onScroll(activity.contactList, 0, 22, 22);
		activity.onScrollStateChanged(activity.contactList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		for (int i = 0; i < 300 && activity.resultCode != 5; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(20, activity.displayedUsers.size());
		// the "level lacking" dialog (0) names the user's grade and the one needed
		assertEquals(Integer.valueOf(0), shadowOf(activity).getLastShownDialogId());
		assertEquals("free", activity.limitTitle);
		assertEquals("VIP1", activity.limitDetail);
	}

	@Test
	public void aMutualFollowIsListedAndAnUnfollowDropsIt() throws Exception {
		String peer = server.addAccount("10065", "13800000065", "pw", "Han Meimei");
		Payments.credit(server, "10065", 30);
		String me = PreferenceUtil.getString("token", "");
		OtherUser.ask(server, "follow/addfollow", "token", me, "targetId", "10065");
		OtherUser.ask(server, "follow/addfollow", "token", peer, "targetId", "10063");
		OtherUser.ask(server, "epay/upgrade", "token", peer, "level", "1");
		StartNewChatActivity activity = (screen = Robolectric.buildActivity(StartNewChatActivity.class,
				new Intent().putExtra("type", 0)).setup()).get();
		Waits.until(() -> !activity.displayedUsers.isEmpty());
		assertEquals("Han Meimei", activity.displayedUsers.get(0).getDisplayName());
		assertTrue(activity.displayedUsers.get(0).isFavorite());
		activity.contactList.performItemClick(null, 0, 0);
		assertEquals("10065", shadowOf(activity).getNextStartedActivity().getStringExtra("targetId"));

		OtherUser.ask(server, "follow/cancelfollow", "token", me, "targetId", "10065");
		screen.pause().stop().destroy();
		StartNewChatActivity again = (screen = Robolectric.buildActivity(StartNewChatActivity.class,
				new Intent().putExtra("type", 0)).setup()).get();
		Waits.until(() -> again.allUsers.stream().noneMatch(u -> "10065".equals(u.getTargetId())));
		assertFalse(again.allUsers.stream().anyMatch(u -> "10065".equals(u.getTargetId())));
		assertFalse(again.displayedUsers.stream().anyMatch(u -> "10065".equals(u.getTargetId())));
	}
}
