package com.pellezo.mobile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.PreferenceUtil;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.List;

/** M10: a chat packet from the server is parsed with the app's body attributes and stored. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

	@Test
	public void receivedChatIsStored() throws Exception {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		String xml = "<message id='m1' type='chat' from='10003@msg.example/android' to='10001@msg.example' seq='1'"
				+ " timestamp='1700000000000'><body type='text' name='Han Meimei' os='android'>hello there</body></message>";
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		parser.next();
		Message packet = (Message) PacketParserUtils.parseMessage(parser);

		MessageHandler.getInstance().handleXmppMessage(packet);

		List<ChatMessage> stored = null;
		for (int i = 0; i < 100; i++) {
			stored = MessageDao.queryMessages(JwApplication.getInstance(), "10001", "10003");
			if (!stored.isEmpty()) {
				break;
			}
			Thread.sleep(50);
		}
		assertTrue(!stored.isEmpty());
		assertEquals(MessageType.TEXT, stored.get(0).getMediaType());
		assertEquals("hello there", stored.get(0).getContent());
		assertEquals("Han Meimei", stored.get(0).getName());
		assertEquals(1, stored.get(0).getSequence());
	}
}
