package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.standin.AppServer;

import android.widget.AbsListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** M4: a contact found by keyword opens a chat with that person; an unpaid user meets the search limit. */
@RunWith(RobolectricTestRunner.class)
public class StartNewChatActivityTest {
	private final AppServer server = new AppServer();
	private ActivityController<StartNewChatActivity> screen;

	@Before
	public void signIn() throws Exception {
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
}
