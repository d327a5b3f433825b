package com.pellezo.mobile.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.response.MessageItem;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M2: a conversation with one user; typed text and forwarded items go out through the sender. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Before
	public void signIn() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.putString("token", "t10001");
		PreferenceUtil.commit();
	}

	private static Intent chatWith(String targetId) {
		Intent intent = new Intent();
		intent.putExtra("targetId", targetId);
		intent.putExtra("name", "Han Meimei");
		return intent;
	}

	@Test
	public void typedTextIsSentAndListed() {
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatWith("10002")).setup().get();
		((EditText) activity.findViewById(R.id.chat_input)).setText("hello");
		activity.findViewById(R.id.chat_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ChatMessage last = activity.messages.get(activity.messages.size() - 1);
		assertEquals("hello", last.getContent());
		assertEquals("10002", last.getTargetId());
		assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());
	}

	@Test
	public void forwardedItemsAreSentOnce() {
		ArrayList<MessageItem> items = new ArrayList<MessageItem>();
		items.add(new MessageItem("message_type_text", "look at this"));
		items.add(new MessageItem("message_type_locate", "116.4,39.9,Park, north gate"));
		Intent intent = chatWith("10002");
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
}
