package com.pellezo.mobile.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.activity.chat.ChatActivityTest;
import com.pellezo.mobile.db.JwProvider;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.ConnectionManager;
import com.pellezo.mobile.message.MessageHandler;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageEntity;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.payment.CommodityDetailActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.ChatServer;
import com.pellezo.standin.Payments;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.Predicate;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * M1: the message centre lists a chat conversation beside the server's follow notice; a left
 * message arrives with the offline sync, a read notice and a deleted conversation stay so; a paid
 * grade's term runs out and its member-expiry notice arrives by chat and is listed; chat from
 * another app user, sent while offline and while online, is listed under the sender's name and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	private final AppServer server = new AppServer();
	private ActivityController<MainActivity> main;
	private String base;

	@Before
	public void signIn() throws Exception {
		// DbHelper's singleton keeps the database of earlier tests in this JVM: start from no messages.
		for (Uri rows : new Uri[] { JwProvider.CHAT_MESSAGE_URI, JwProvider.MESSAGE_URI }) {
			RuntimeEnvironment.getApplication().getContentResolver().delete(rows, null, null);
		}
		base = server.start(0);
		String token = server.addAccount("10061", "13800000061", "pw", "Li Lei");
		SignedIn.store("10061", token);
	}

	@After
	public void stopServer() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		server.stop();
	}

	@Test
	public void conversationAndFollowNoticeAreListed() throws Exception {
		// 10062 follows 10061 on the server, as their own app would, and has written to 10061
		String fan = server.addAccount("10062", "13800000062", "pw", "Han Meimei");
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/follow/addfollow?token=" + fan
				+ "&targetId=10061").openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
		ChatMessage received = new ChatMessage();
		received.setUserId("10061");
		received.setTargetId("10062");
		received.setType(MessageDirection.RECEIVE);
		received.setMediaType(MessageType.TEXT);
		received.setContent("hello");
		received.setTimestamp(System.currentTimeMillis());
		received.setStatus(MessageStatus.UNREAD);
		received.setName("Han Meimei");
		MessageDao.insert(RuntimeEnvironment.getApplication(), received);

		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		activity.tabHost.setCurrentTab(2);
		MessageFragment fragment = null;
		for (int i = 0; i < 300 && (fragment == null || fragment.messages.size() < 2); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			fragment = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
		}

		assertTrue(server.requests().contains("letter/letters"));
		assertEquals(2, fragment.messages.size());
		MessageEntity chat = null, notice = null;
		for (MessageEntity m : fragment.messages) {
			if (MessageType.FOLLOW.name().equals(m.getSenderName())) {
				notice = m;
			} else {
				chat = m;
			}
		}
		assertEquals("10062", chat.getSource());
		assertEquals("hello", chat.getMark());
		assertEquals(1, chat.getDirection());
		assertEquals(1, notice.getDirection());
		assertTrue(notice.getMark().contains("Han Meimei"));
		assertEquals(2, fragment.messageAdapter.getCount());
	}

	private void call(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private MessageFragment openMessages(int count) throws Exception {
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		activity.tabHost.setCurrentTab(2);
		MessageFragment fragment = null;
		for (int i = 0; i < 300 && (fragment == null || fragment.messages.size() < count); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			fragment = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
		}
		return fragment;
	}

	@Test
	public void leftMessageArrivesAndReadAndDeleteAreKept() throws Exception {
		String fan = server.addAccount("10062", "13800000062", "pw", "Han Meimei");
		call("/follow/addfollow?token=" + fan + "&targetId=10061");
		call("/letter/addLeaveMsg?token=" + fan + "&cardId=10061&templateId=1");
		// the offline sync MessageService starts with
		MessageHandler.getInstance().syncOfflineMessages("10061", 0, "0", 200);
		MessageFragment fragment = openMessages(2);
		int headers = fragment.listView.getHeaderViewsCount();
		MessageEntity chat = fragment.messages.get(0), notice = fragment.messages.get(1);
		if (MessageType.FOLLOW.name().equals(chat.getSenderName())) {
			chat = notice;
			notice = fragment.messages.get(0);
		}
		assertEquals("10062", chat.getSource());
		assertEquals("Glad to meet you, please keep my card.", chat.getMark());

		fragment.onItemClick(null, null, fragment.messages.indexOf(notice) + headers, 0);
		new DeleteMessageListener(fragment, chat, fragment.messages.indexOf(chat) + headers, chat.getSource()).onClick(null, 0);
		for (int i = 0; i < 300 && !(server.requests().contains("msg/read") && server.requests().contains("letter/del")); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, fragment.messages.size());

		// reloaded: the notice comes back read, the conversation doesn't come back
		MessageHandler.getInstance().syncOfflineMessages("10061", 0, "0", 200);
		main.pause().stop().destroy();
		fragment = openMessages(1);
		assertEquals(1, fragment.messages.size());
		assertEquals(0, fragment.messages.get(0).getDirection());
	}

	/** Starts the main screen as the app's start does (the chat signs in) and opens its Message tab. */
	private MainActivity connectAndOpenMessages() throws Exception {
		PreferenceUtil.putString("login", "1");
		PreferenceUtil.commit();
		MainActivity activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
		Services.runStarted();
		Waits.until(() -> MessageManager.getInstance().isConnected());
		activity.tabHost.setCurrentTab(2);
		return activity;
	}

	/** Waits for the Message tab to list an entry that matches; the last such entry, or null. */
	private static MessageEntity listed(MainActivity activity, Predicate<MessageEntity> wanted) throws Exception {
		MessageEntity[] found = new MessageEntity[1];
		Waits.until(() -> {
			MessageFragment f = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
			for (MessageEntity m : f == null || f.messages == null ? new ArrayList<MessageEntity>() : f.messages) {
				found[0] = wanted.test(m) ? m : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void anEndedGradeSendsTheMemberExpiryNotice() throws Exception {
		ChatServer chat = new ChatServer(server);
		chat.start(0);
		try {
			// a month of VIP1, bought through the member screen with a test credit
			Payments.credit(server, "10061", 30);
			CommodityDetailActivity shop = Robolectric.buildActivity(CommodityDetailActivity.class).setup().get();
			ListView grades = (ListView) shop.findViewById(R.id.commoditylist);
			Waits.until(() -> grades.getAdapter().getCount() > 1);
			grades.getAdapter().getView(1, null, grades).findViewById(R.id.btn_upgrade).performClick();
			TextView balance = (TextView) shop.findViewById(R.id.mybalance);
			Waits.until(() -> "0".equals(balance.getText().toString()));
			assertEquals("0", balance.getText().toString());

			MainActivity activity = connectAndOpenMessages();
			Payments.endTerm(server, "10061");
			MessageEntity notice = listed(activity, m -> MessageType.MEMBER_EXPIRE.name().equals(m.getSenderName()));
			assertTrue("the member-expiry notice is listed", notice != null);
			assertTrue(notice.getMark().contains("Membership expired"));
			assertEquals("Member service", notice.getRemark());
			assertEquals(1, notice.getDirection());
			// and the grade is back to free
			try (Scanner in = new Scanner(new URL(base + "/epay/getuserinfo?token=" + PreferenceUtil.getString("token", "")).openStream())) {
				assertTrue(in.nextLine().contains("\"level\":\"0\""));
			}
		} finally {
			ConnectionManager.getInstance().disconnect();
			chat.stop();
		}
	}

	/** A text as the other user's app sends it (MessageParser.toMessage: no name on it). */
	private static void send(XMPPConnection from, String text) {
		ChatMessage m = new ChatMessage();
		m.setUserId("10062");
		m.setTargetId("10061");
		m.setType(MessageDirection.SEND);
		m.setMediaType(MessageType.TEXT);
		m.setContent(text);
		m.setTimestamp(System.currentTimeMillis());
		from.sendPacket(MessageParser.toMessage(m));
	}

	@Test
	public void anotherAppUsersChatIsListedNamedAndOpens() throws Exception {
		ChatServer chat = new ChatServer(server);
		chat.start(0);
		try {
			String fan = server.addAccount("10062", "13800000062", "pw", "Han Meimei");
			call("/follow/addfollow?token=" + fan + "&targetId=10061");
			call("/follow/addfollow?token=" + PreferenceUtil.getString("token", "") + "&targetId=10062");
			XMPPConnection peer = ChatActivityTest.peer("10062", fan);
			send(peer, "while you were away");
			URL letters = new URL(base + "/letter/letters?token=" + PreferenceUtil.getString("token", ""));
			Waits.until(() -> {
				try (Scanner in = new Scanner(letters.openStream())) {
					return in.nextLine().contains("while you were away");
				} catch (java.io.IOException e) {
					return false;
				}
			});
			MainActivity activity = connectAndOpenMessages();
			MessageEntity conversation = null;
			for (int unread = 1; unread <= 2; unread++) {
				// the letter is listed; then a message comes while the tab is open
				if (unread == 2) {
					send(peer, "hello");
				}
				int count = unread;
				conversation = listed(activity, m -> "10062".equals(m.getSource()) && m.getDirection() == count);
			}
			assertEquals(2, conversation.getDirection());
			assertEquals("Han Meimei", conversation.getRemark());
			for (ChatMessage row : MessageDao.queryMessages(activity, "10061", "10062")) {
				assertEquals(row.getContent(), "Han Meimei", row.getName());
			}
			assertEquals(2, MessageDao.queryMessages(activity, "10061", "10062").size());

			MessageFragment f = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("tab2");
			int at = f.messages.indexOf(conversation);
			TextView name = (TextView) f.messageAdapter.getView(at, null, f.listView).findViewById(R.id.name);
			assertEquals("Han Meime...", name.getText().toString());
			f.onItemClick(null, null, at + f.listView.getHeaderViewsCount(), 0);
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("Han Meimei", open.getStringExtra("name"));
			peer.disconnect();
		} finally {
			ConnectionManager.getInstance().disconnect();
			chat.stop();
		}
	}
}
