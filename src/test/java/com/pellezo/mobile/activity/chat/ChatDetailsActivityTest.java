package com.pellezo.mobile.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.pellezo.mobile.SignedIn;
import com.pellezo.mobile.R;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.standin.AppServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** M6: an article message shows its sender's card; a reply by mail goes back as a message to send. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest {
	private final AppServer server = new AppServer();
	private String base;

	@Before
	public void signIn() throws Exception {
		base = server.start(0);
		String token = server.addAccount("10065", "13800000065", "pw", "Li Lei");
		SignedIn.store("10065", token);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void articleShowsSenderCardAndReplyIsSent() throws Exception {
		// the sender fills in their card on the server, as their own app would
		String sender = server.addAccount("10066", "13800000066", "pw", "Han Meimei");
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/profile/updateUserProfile?token=" + sender
				+ "&company=Acme").openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
		ChatMessage article = new ChatMessage();
		article.setUserId("10065");
		article.setTargetId("10066");
		article.setType(MessageDirection.RECEIVE);
		article.setMediaType(MessageType.ARTICAL);
		article.setName("Han Meimei");
		article.setContent("{\"subject\":\"Offer\",\"content\":\"Shall we meet?\",\"isShowSubject\":true}");
		Intent open = new Intent().putExtra("ChatMessage", (Parcelable) article).putExtra("fromMyself", false);
		ChatDetailsActivity details = Robolectric.buildActivity(ChatDetailsActivity.class, open).setup().get();
		for (int i = 0; i < 300 && !"Acme".contentEquals(details.companyView.getText()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Acme", details.companyView.getText().toString());
		assertEquals("Han Meimei", details.nameView.getText().toString());

		details.findViewById(R.id.reply_btn).performClick();
		ShadowActivity.IntentForResult reply = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(ChatMailActivity.class.getName(), reply.intent.getComponent().getClassName());
		ChatMailActivity mail = Robolectric.buildActivity(ChatMailActivity.class, reply.intent).setup().get();
		assertEquals(details.getString(R.string.rely) + ":Offer", mail.titleEdit.getText().toString());
		mail.contentEdit.setText("Yes, on Monday.");
		assertTrue(mail.sendButton.isEnabled());
		mail.sendButton.performClick();
		assertEquals(1108, shadowOf(mail).getResultCode());

		shadowOf(details).receiveResult(reply.intent, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());
		assertEquals(1107, shadowOf(details).getResultCode());
		Intent send = shadowOf(details).getResultIntent();
		assertEquals("send", send.getStringExtra("flag"));
		assertEquals("Yes, on Monday.", send.getStringExtra("content"));
		assertTrue(details.isFinishing());
	}
}
