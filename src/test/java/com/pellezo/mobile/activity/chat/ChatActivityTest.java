package com.pellezo.mobile.activity.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meltavex.mobile.rmsdk.locate.RenRenLocation;
import com.pellezo.mobile.R;
import com.pellezo.mobile.Services;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.ConnectionManager;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.response.MessageItem;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.ChatServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * M2: a conversation with one user against the chat stand-in, from the program's start: texts and a
 * location reach a second user, whose reply is listed and stored; receipts make the sends successes;
 * a picture goes up and arrives as its URL; a paid chat with none left offers the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private final AppServer server = new AppServer();
	private final ChatServer chat = new ChatServer(server);
	private String peerToken;
	private ActivityController<MainActivity> main;

	@Before
	public void signIn() throws Exception {
		server.start(0);
		chat.start(0);
		String token = server.addAccount("10161", "13800000161", "pw", "Li Lei");
		peerToken = server.addAccount("10162", "13800000162", "pw", "Han Meimei");
		PreferenceUtil.putString("userID", "10161");
		PreferenceUtil.putString("token", token);
		PreferenceUtil.putString("login", "1");
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	@After
	public void stopServers() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		ConnectionManager.getInstance().disconnect();
		chat.stop();
		server.stop();
	}

	/** The user of token follows targetId, so targetId chats with them for free. */
	public static void follow(String token, String targetId) throws Exception {
		new URL(System.getProperty("api.server") + "/follow/addfollow?token=" + token + "&targetId=" + targetId).openStream().close();
	}

	/** A second user's plain XMPP client, logged in with that user's token. */
	public static XMPPConnection peer(String userId, String token) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("chat.host"),
				Integer.parseInt(System.getProperty("chat.port")), MessageManager.DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(userId, token, "peer");
		return connection;
	}

	private static Intent chatWith(String targetId) {
		Intent intent = new Intent();
		intent.putExtra("targetId", targetId);
		intent.putExtra("name", "Han Meimei");
		return intent;
	}

	@Test
	public void typedTextIsSentAndListed() {
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("10163")).setup().get();
		((EditText) activity.findViewById(R.id.chat_input)).setText("hello");
		activity.findViewById(R.id.chat_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ChatMessage last = activity.messages.get(activity.messages.size() - 1);
		assertEquals("hello", last.getContent());
		assertEquals("10163", last.getTargetId());
		assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());
	}

	@Test
	public void chatWithASecondUserFromTheStart() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Services.runStarted();
		Waits.until(() -> MessageManager.getInstance().isConnected());
		follow(peerToken, "10161");
		follow(PreferenceUtil.getString("token", ""), "10162");
		XMPPConnection peer = peer("10162", peerToken);
		PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("10162")).setup().get();
		for (String text : new String[] { "hello", "are you there" }) {
			((EditText) activity.findViewById(R.id.chat_input)).setText(text);
			activity.findViewById(R.id.chat_send).performClick();
		}
		RenRenLocation here = new RenRenLocation();
		here.longitude = 116.4;
		here.latitude = 39.9;
		here.address = "Park";
		new ChatLocationCallback(activity).onLocated(here);

		String[] types = { "text", "text", "pos" };
		String[] bodies = { "hello", "are you there", null };
		for (int i = 0; i < 3; i++) {
			Message got = (Message) inbox.nextResult(15000);
			assertTrue(got.getFrom().startsWith("10161@msg.example/"));
			// the app sends no name: the chat server stamps the sender's
			assertEquals("Li Lei", got.getName());
			assertEquals(types[i], got.getBodyType());
			assertEquals(bodies[i] != null ? bodies[i] : "{\"longitude\":116.4,\"latitude\":39.9,\"locationText\":\"Park\"}", got.getBody());
		}
		// the rows and the listed messages become successes on their receipts
		Waits.until(() -> MessageDao.queryMessages(activity, "10161", "10162").stream()
				.allMatch(m -> m.getStatus() == MessageStatus.SEND_SUCCESS));
		for (ChatMessage sent : MessageDao.queryMessages(activity, "10161", "10162")) {
			assertEquals(MessageStatus.SEND_SUCCESS, sent.getStatus());
		}
		assertTrue(activity.messages.stream().allMatch(m -> m.getStatus() == MessageStatus.SEND_SUCCESS));

		Message reply = new Message("10161@msg.example", Message.Type.chat);
		reply.setBody("hi Li Lei", "text");
		reply.setName("Han Meimei");
		peer.sendPacket(reply);
		Waits.until(() -> "hi Li Lei".equals(activity.messages.get(activity.messages.size() - 1).getContent()));
		ChatMessage shown = activity.messages.get(activity.messages.size() - 1);
		assertEquals(MessageDirection.RECEIVE, shown.getType());
		assertEquals("Han Meimei", shown.getName());
		List<ChatMessage> rows = MessageDao.queryMessages(activity, "10161", "10162");
		assertTrue(rows.stream().anyMatch(m -> "hi Li Lei".equals(m.getContent()) && m.getType() == MessageDirection.RECEIVE));
		peer.disconnect();
	}

	/** The chat service starts as the app starts it, and connects. */
	private static void connectChat() throws Exception {
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
				com.pellezo.mobile.service.MessageService.class));
		Services.runStarted();
		Waits.until(() -> MessageManager.getInstance().isConnected());
	}

	@Test
	public void pictureGoesUpAndArrivesAsItsUrl() throws Exception {
		connectChat();
		follow(peerToken, "10161");
		XMPPConnection peer = peer("10162", peerToken);
		PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("10162")).setup().get();
		File picture = File.createTempFile("chat", ".jpg");
		byte[] bytes = { 1, 2, 3, 4, 5 };
		Files.write(picture.toPath(), bytes);
		activity.onActivityResult(ChatActivity.REQUEST_PREVIEW, ChatActivity.RESULT_PREVIEW_DONE,
				new Intent().putExtra("filepath", picture.getPath()));

		Message got = (Message) inbox.nextResult(15000);
		assertEquals("image", got.getBodyType());
		assertTrue(server.requests().contains("fileupload/chatFile"));
		try (InputStream in = new URL(got.getBody()).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
		peer.disconnect();
	}

	@Test
	public void paidChatWithNoMessageLeftIsRefusedAndOffersTheUpgrade() throws Exception {
		connectChat();
		server.addAccount("10164", "13800000164", "pw", "Wang Wu");
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("10164")).setup().get();
		((EditText) activity.findViewById(R.id.chat_input)).setText("can we talk");
		activity.findViewById(R.id.chat_send).performClick();
		Waits.until(() -> activity.alertDialog != null);
		assertTrue(activity.alertDialog.isShowing());
		assertEquals(MessageStatus.SEND_FAIL, activity.messages.get(activity.messages.size() - 1).getStatus());
	}

	@Test
	public void forwardedItemsAreSentOnce() {
		ArrayList<MessageItem> items = new ArrayList<MessageItem>();
		items.add(new MessageItem("message_type_text", "look at this"));
		items.add(new MessageItem("message_type_locate", "116.4,39.9,Park, north gate"));
		Intent intent = chatWith("10163");
		intent.putExtra("message_list", items);
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// The fee check's answer sends them too; whoever comes first, each goes out once.
		activity.sendForwardMessages(null);
		activity.sendForwardMessages(null);
		shadowOf(Looper.getMainLooper()).idle();
		int texts = 0;
		int locations = 0;
		for (ChatMessage message : activity.messages) {
			texts += "look at this".equals(message.getContent()) ? 1 : 0;
			locations += message.getMediaType() == MessageType.LOCATION ? 1 : 0;
		}
		assertEquals(1, texts);
		assertEquals(1, locations);
	}

	/** A chat left open behind a second one lists none of the second chat's messages. */
	@Test
	public void aChatLeftForASecondChatGetsNoneOfItsMessages() {
		ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, chatWith("10163")).setup();
		first.pause().stop();
		ChatActivity second = Robolectric.buildActivity(ChatActivity.class, chatWith("10164")).setup().get();
		ChatMessage incoming = new ChatMessage();
		incoming.setId(4242);
		incoming.setTargetId("10164");
		incoming.setMediaType(MessageType.TEXT);
		incoming.setContent("for the second chat");
		ArrayList<ChatMessage> batch = new ArrayList<ChatMessage>();
		batch.add(incoming);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("jw.mobile.action.newmessage").putParcelableArrayListExtra("INTENT_KEY_MESSAGE", batch));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.messages.stream().anyMatch(m -> "for the second chat".equals(m.getContent())));
		first.start().resume();
		assertTrue(first.get().messages.stream().noneMatch(m -> "for the second chat".equals(m.getContent())));
	}
}
