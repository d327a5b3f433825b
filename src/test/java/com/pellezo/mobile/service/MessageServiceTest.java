package com.pellezo.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.chat.ChatActivityTest;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.message.ConnectionManager;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.ChatServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * G4: started with no action the service connects the chat with the stored token (another is
 * refused); "mobile.sync.start" pushes a profession kept locally and clears its mark. M10: what
 * came while the user was offline arrives through the offline sync when the service starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@Test
	public void localProfessionIsPushed() throws Exception {
		AppServer server = new AppServer();
		server.start(0);
		try {
			String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
			SignedIn.store("10001", token);
			Context context = RuntimeEnvironment.getApplication();
			Profession profession = new Profession();
			profession.setUserId("10001");
			profession.setProfessionId("local-1");
			profession.setCompany("Acme");
			profession.setTitle("Engineer");
			profession.markNew();
			ProfessionDao.insertProfession(context, profession);

			Intent intent = new Intent(context, MessageService.class).setAction("mobile.sync.start");
			Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
			for (int i = 0; i < 300 && !ProfessionDao.getSyncedProfessions(context, "10001").isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}

			assertTrue(server.requests().toString().contains("profile/addUserCompany"));
			assertEquals(0, ProfessionDao.getSyncedProfessions(context, "10001").size());
		} finally {
			server.stop();
		}
	}

	/** A card with a new local avatar, then marked pending, gets its avatar pushed by the sync. */
	@Test
	public void localAvatarOfAPendingCardIsPushed() throws Exception {
		AppServer server = new AppServer();
		server.start(0);
		try {
			String token = server.addAccount("10001", "13800000000", "secret1", "Li Lei");
			SignedIn.store("10001", token);
			Context context = RuntimeEnvironment.getApplication();
			File avatar = File.createTempFile("avatar", ".jpg");
			Files.write(avatar.toPath(), new byte[] { 1, 2, 3 });
			User card = new User();
			card.setDisplayName("Li Lei");
			card.setAvatar(avatar.getAbsolutePath());
			card.markAvatarLocal();
			card.markSyncPending();
			UserDao.insertUser(context, card);

			Intent intent = new Intent(context, MessageService.class).setAction("mobile.sync.start");
			Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
			Waits.until(() -> server.requests().toString().contains("fileupload/updateHeadPic"));

			assertTrue(server.requests().toString().contains("fileupload/updateHeadPic"));
		} finally {
			server.stop();
		}
	}

	/** Both stand-ins up, user 10171 stored; returns 10172's token. */
	private static String signIn(AppServer server, ChatServer chat) throws Exception {
		server.start(0);
		chat.start(0);
		String token = server.addAccount("10171", "13800000171", "pw", "Li Lei");
		String peerToken = server.addAccount("10172", "13800000172", "pw", "Han Meimei");
		SignedIn.store("10171", token);
		return peerToken;
	}

	private static void startService() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.startService(new Intent(context, MessageService.class));
		Services.runStarted();
	}

	@Test
	public void startConnectsWithTheStoredTokenOnly() throws Exception {
		AppServer server = new AppServer();
		ChatServer chat = new ChatServer(server);
		try {
			signIn(server, chat);
			try {
				MessageManager.getInstance().connect(System.getProperty("chat.host"), PreferenceUtil.getString("token", "") + "x");
				fail("a wrong token logs in");
			} catch (XMPPException refused) {
				assertFalse(MessageManager.getInstance().isConnected());
			}
			startService();
			Waits.until(() -> MessageManager.getInstance().isConnected());
			assertTrue(MessageManager.getInstance().isConnected());
		} finally {
			ConnectionManager.getInstance().disconnect();
			chat.stop();
			server.stop();
		}
	}

	@Test
	public void messageSentWhileOfflineArrivesWhenTheServiceStarts() throws Exception {
		AppServer server = new AppServer();
		ChatServer chat = new ChatServer(server);
		try {
			XMPPConnection peer = ChatActivityTest.peer("10172", signIn(server, chat));
			ChatActivityTest.follow(PreferenceUtil.getString("token", ""), "10172");
			PacketCollector receipts = peer.createPacketCollector(new PacketTypeFilter(Message.class));
			Message away = new Message("10171@msg.example", Message.Type.chat);
			away.setPacketID("chat_7");
			away.setBody("while you were away", "text");
			away.setName("Han Meimei");
			peer.sendPacket(away);
			Message receipt = (Message) receipts.nextResult(15000);
			assertEquals(Message.Type.received, receipt.getType());
			assertEquals("chat_7", receipt.getPacketID());

			startService();
			Context context = RuntimeEnvironment.getApplication();
			Waits.until(() -> MessageDao.queryMessages(context, "10171", "10172").stream()
					.anyMatch(m -> "while you were away".equals(m.getContent())));
			List<ChatMessage> rows = MessageDao.queryMessages(context, "10171", "10172");
			rows.removeIf(m -> !"while you were away".equals(m.getContent()));
			assertEquals(1, rows.size());
			assertEquals(MessageDirection.RECEIVE, rows.get(0).getType());
			assertEquals("Han Meimei", rows.get(0).getName());
			peer.disconnect();
		} finally {
			ConnectionManager.getInstance().disconnect();
			chat.stop();
			server.stop();
		}
	}
}
