package com.pellezo.mobile.message.packet;

import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.util.Logger;

import org.jivesoftware.smack.packet.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends chat messages one at a time on its own thread and matches the server's receipts
 * (type "received", or an error) to them by packet id. A send with no receipt within the timeout
 * fails.
 */
public final class SendExecutor {

	static final long RECEIPT_TIMEOUT_SECONDS = 30;

	private static SendExecutor instance;

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, PacketIds> pending = new HashMap<String, PacketIds>();

	private SendExecutor() {
	}

	public static synchronized SendExecutor getInstance() {
		if (instance == null) {
			instance = new SendExecutor();
		}
		return instance;
	}

	/** A message can go out while the chat connection is up and it is not already on its way. */
	public final boolean canSend(ChatMessage message) {
		synchronized (pending) {
			if (pending.containsKey(PacketIds.toPacketId(message.getId()))) {
				return false;
			}
		}
		return MessageManager.getInstance().isConnected();
	}

	/** Queues a new or resent message. */
	public final void execute(PacketIds task) {
		executor.execute(task);
	}

	/** Queues a stored message that is sent again. */
	public final void submit(PacketIds task) {
		executor.execute(task);
	}

	final void register(final String packetId, PacketIds task) {
		synchronized (pending) {
			pending.put(packetId, task);
		}
		executor.schedule(new Runnable() {
			@Override
			public void run() {
				finish(packetId, false, 0);
			}
		}, RECEIPT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
	}

	/** Ends the send of packetId once; later calls for it do nothing. */
	final void finish(String packetId, boolean success, int code) {
		PacketIds task;
		synchronized (pending) {
			task = pending.remove(packetId);
		}
		if (task != null) {
			task.finish(success, code);
		}
	}

	/**
	 * A receipt from the server: success carries the amount the server counted, failure the error
	 * code (-1 and -2 ask for an upgrade).
	 */
	public final void handleSendResult(Message receipt, boolean success, int code) {
		Logger.debug("Chat", "receipt " + receipt.getPacketID() + ":" + success + "," + code);
		finish(receipt.getPacketID(), success, code);
	}
}
