package com.pellezo.mobile.message.packet;

import android.os.Handler;
import android.os.Looper;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.Logger;

/**
 * One send of a chat message: stores it (a new message gets its row id, which makes its packet
 * id), tells the listener the send started (192), writes the packet and waits in SendExecutor for
 * the server's receipt; the result comes back through onSendResult (193).
 */
public final class PacketIds implements Runnable {

	private static final String PREFIX = "chat_";

	final MessageSender sender;
	public final ChatMessage message;
	public final SendListener listener;
	/** The receipt's amount on success, the error code on failure. */
	int resultCode;
	private final Handler handler;

	public PacketIds(MessageSender sender, ChatMessage message, SendListener listener) {
		this.sender = sender;
		this.message = message;
		this.listener = listener;
		this.handler = new SendHandler(this, Looper.getMainLooper());
	}

	/** Row id 7 gives packet id "chat_7". */
	public static String toPacketId(long id) {
		return PREFIX + id;
	}

	@Override
	public final void run() {
		if (message.getId() < 0) {
			message.setId(MessageDao.insert(JwApplication.getInstance(), message));
		}
		handler.sendEmptyMessage(192);
		String packetId = toPacketId(message.getId());
		SendExecutor executor = SendExecutor.getInstance();
		executor.register(packetId, this);
		boolean sent = false;
		try {
			sent = MessageManager.getInstance().sendPacket(MessageParser.toMessage(message));
		} catch (Exception e) {
			Logger.debugWithException("Chat", "send packet fail", e);
		}
		if (!sent) {
			executor.finish(packetId, false, 0);
		}
	}

	/** Called with the final status set; the stored row follows and the listener hears of it. */
	final void finish(boolean success, int code) {
		resultCode = code;
		message.setStatus(success ? MessageStatus.SEND_SUCCESS : MessageStatus.SEND_FAIL);
		MessageDao.update(JwApplication.getInstance(), message);
		handler.sendEmptyMessage(193);
	}

	/** Runs on the main thread (SendHandler 193). */
	public final void onSendResult(boolean success) {
		Logger.debug("Chat", "send result " + message.getId() + ":" + success + "," + resultCode);
		if (listener != null) {
			listener.onMessageProgress(message, success, resultCode);
		}
	}
}
