package com.pellezo.mobile.message.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * M2: a message sent with no chat connection is stored, marked failed and reported so; the
 * server's receipts decide a send's result (an error code of -1 or -2 asks for an upgrade).
 */
@RunWith(RobolectricTestRunner.class)
public class PacketIdsTest {

	@Test
	public void sendWithoutConnectionFailsAndIsStored() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		final boolean[] result = {true, false};
		MessageSender sender = new MessageSender("10001", "10002", null, "Li Lei", null);
		ChatMessage message = sender.sendText("hello", new SendListener() {
			@Override
			public void onMessageProgress(ChatMessage chatMessage, boolean isSuccess, int progress) {
				result[0] = isSuccess;
				result[1] = true;
			}

			@Override
			public void onMessageSent(ChatMessage chatMessage) {
			}
		});
		for (int i = 0; i < 300 && !result[1]; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}

		assertTrue(result[1]);
		assertFalse(result[0]);
		assertFalse(SendExecutor.getInstance().canSend(message));
		List<ChatMessage> stored = MessageDao.queryMessages(JwApplication.getInstance(), "10001", "10002");
		assertEquals(MessageStatus.SEND_FAIL, stored.get(0).getStatus());
		assertEquals("hello", stored.get(0).getContent());
	}

	@Test
	public void receiptsDecideTheResult() {
		PreferenceUtil.putString("userID", "10001");
		PreferenceUtil.commit();
		final int[] codes = new int[2];
		final boolean[] results = new boolean[2];
		for (int i = 0; i < 2; i++) {
			final int index = i;
			ChatMessage message = new ChatMessage(-1, "10001", "", "1000" + (5 + i), MessageDirection.SEND,
					MessageType.TEXT, "hi", System.currentTimeMillis(), 0, MessageStatus.SEND, "", 0, "Li Lei", null, null);
			message.setId(MessageDao.insert(JwApplication.getInstance(), message));
			PacketIds task = new PacketIds(null, message, new SendListener() {
				@Override
				public void onMessageProgress(ChatMessage chatMessage, boolean isSuccess, int progress) {
					results[index] = isSuccess;
					codes[index] = progress;
				}

				@Override
				public void onMessageSent(ChatMessage chatMessage) {
				}
			});
			SendExecutor.getInstance().register(PacketIds.toPacketId(message.getId()), task);
			org.jivesoftware.smack.packet.Message receipt = new org.jivesoftware.smack.packet.Message();
			receipt.setPacketID(PacketIds.toPacketId(message.getId()));
			SendExecutor.getInstance().handleSendResult(receipt, i == 0, i == 0 ? 12 : -2);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(results[0]);
		assertEquals(12, codes[0]);
		assertFalse(results[1]);
		assertEquals(-2, codes[1]);
	}
}
