package com.pellezo.mobile.message.packet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.message.convert.MessageParser;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.Logger;

import org.json.JSONObject;

import java.io.File;

/**
 * One send of a chat message: stores it (a new message gets its row id, which makes its packet
 * id), tells the listener the send started (192), uploads a picture or voice file, writes the
 * packet and waits in SendExecutor for the server's receipt; the result comes back through
 * onSendResult (193).
 */
public final class PacketIds implements Runnable {

	private static final String PREFIX = "chat_";
	static final String UPLOAD_URL = "https://api.app.example/fileupload/chatFile";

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
			if (MessageManager.getInstance().isConnected() && uploadMedia()) {
				sent = MessageManager.getInstance().sendPacket(MessageParser.toMessage(message));
			}
		} catch (Exception e) {
			Logger.debugWithException("Chat", "send packet fail", e);
		}
		if (!sent) {
			executor.finish(packetId, false, 0);
		}
	}

	/**
	 * A picture or voice message made from a local file goes out as the URL of that file, which
	 * the receiver downloads: the file is uploaded first (once; a resend keeps the URL).
	 */
	private boolean uploadMedia() throws Exception {
		MessageType type = message.getMediaType();
		String path = message.getMediaCache();
		if ((type != MessageType.IMAGE && type != MessageType.AUDIO) || !TextUtils.isEmpty(message.getContent())
				|| TextUtils.isEmpty(path)) {
			return true;
		}
		RequestParams params = new RequestParams();
		params.put("userId", message.getUserId());
		params.put("type", type == MessageType.AUDIO ? "audio" : "image");
		params.put("file", new File(path));
		UploadResult result = ApiClient.postModel(UPLOAD_URL, params, new UploadResult());
		if (result == null || result.status != 0 || TextUtils.isEmpty(result.url)) {
			return false;
		}
		message.setContent(result.url);
		MessageDao.update(JwApplication.getInstance(), message);
		return true;
	}

	/** The upload's answer: {"status":0,"data":{"url":...}}. */
	static final class UploadResult implements ApiResponse, JsonParser<UploadResult> {
		int status = -1;
		String url;

		@Override
		public UploadResult parse(JSONObject json) {
			status = json.optInt("status", -1);
			JSONObject data = json.optJSONObject("data");
			url = data == null ? null : data.optString("url", null);
			return this;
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
