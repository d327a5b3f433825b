/*
 * Builds outgoing ChatMessage objects for text, audio, image, location and article content and
 * hands each one to the shared SendExecutor. Each message is wrapped in a PacketIds task together
 * with this sender and the caller's listener. Identity fields come from the constructor.
 * sessionId, sendType and targetName are optional state set through setters and read when a
 * message is built, so they must be set before a send call to affect it. Every send method returns
 * the queued message itself, with status SEND.
 */
package com.pellezo.mobile.message.packet;

import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.util.Logger;

import org.json.JSONObject;

// 封装消息发送逻辑，支持多种消息类型。
public final class MessageSender {
	/**
	 * Copied into the remark of text, audio, location and article messages; null until
	 * setSessionId is called.
	 */
	private String sessionId;
	/**
	 * Applied through setVip to text, audio, location and article messages; defaults to 0.
	 */
	private int sendType;
	/**
	 * Used only by sendText, where it overrides the constructor's extraInfo.
	 */
	private String targetName;
	private String sender;
	private String receiver;

	private String senderName;
	private String chatId;
	private String extraInfo;

	// 构造函数
	public MessageSender(String sender, String receiver, String extraInfo,
			String senderName, String chatId) {
		this.receiver = receiver;
		this.sender = sender;
		this.extraInfo = extraInfo;
		this.chatId = chatId;
		this.senderName = senderName;
	}

	// 发送文本消息
	public final ChatMessage sendText(String messageContent,
			SendListener messageSendListener) {
		String remark = sessionId;
		ChatMessage message = new ChatMessage(-1, sender, "", receiver,
				MessageDirection.SEND, MessageType.TEXT, messageContent,
				System.currentTimeMillis(), 0, MessageStatus.SEND, "", 0,
				senderName, chatId, extraInfo);
		message.setRemark(remark);
		message.setVip(sendType);
		// Replaces the extraInfo passed to the constructor, so a text message carries targetName,
		// which is null if setTargetName was never called.
		message.setExtraInfo(targetName);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 发送音频消息
	public final ChatMessage sendAudio(String audioPath, int duration,
			SendListener messageSendListener) {
		String remark = sessionId;
		// Audio has no text body: the file path goes in the path slot and the length goes in the
		// duration slot.
		ChatMessage message = new ChatMessage(-1, sender, "", receiver,
				MessageDirection.SEND, MessageType.AUDIO, null,
				System.currentTimeMillis(), 0, MessageStatus.SEND, audioPath,
				duration, senderName, chatId, extraInfo);
		message.setRemark(remark);
		message.setVip(sendType);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 发送图片文件消息
	public final ChatMessage sendImageFile(String filePath,
			SendListener messageSendListener) {
		// The local file path goes in the path slot, while sendImage puts a URL in the content
		// slot; neither image method sets remark or vip.
		ChatMessage message = new ChatMessage(-1, sender, "", receiver,
				MessageDirection.SEND, MessageType.IMAGE, null,
				System.currentTimeMillis(), 0, MessageStatus.SEND, filePath, 0,
				senderName, chatId, extraInfo);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 发送图片消息
	public final ChatMessage sendImage(String imageUrl,
			SendListener messageSendListener) {
		ChatMessage message = new ChatMessage(-1, sender, "", receiver,
				MessageDirection.SEND, MessageType.IMAGE, imageUrl,
				System.currentTimeMillis(), 0, MessageStatus.SEND, null, 0,
				senderName, chatId, extraInfo);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 发送位置消息
	public final ChatMessage sendLocation(double longitude, double latitude,
			String locationText, SendListener messageSendListener) {
		return postLocation(longitude, latitude, locationText, sessionId,
				messageSendListener);
	}

	// 发送位置消息的具体实现
	private ChatMessage postLocation(double longitude, double latitude,
			String locationText, String remark,
			SendListener messageSendListener) {
		// Stays null if building the JSON throws, and the message is still queued with null
		// content; putOpt throws on NaN or infinite doubles and skips a null locationText.
		String content = null;
		try {
			JSONObject jsonStruct = new JSONObject();
			jsonStruct.putOpt("longitude", longitude);
			jsonStruct.putOpt("latitude", latitude);
			jsonStruct.putOpt("locationText", locationText);
			content = jsonStruct.toString();
		} catch (Exception e) {
			Logger.debugWithException("Chat", "send location json error", e);
		}
		ChatMessage message = new ChatMessage(-1, sender, "", receiver,
				MessageDirection.SEND, MessageType.LOCATION, content,
				System.currentTimeMillis(), 0, MessageStatus.SEND, null, 0,
				senderName, chatId, extraInfo);
		message.setRemark(remark);
		message.setVip(sendType);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 发送文章消息
	public final ChatMessage sendArticle(String title, String text,
			SendListener messageSendListener) {
		return postArticle(title, text, sessionId, messageSendListener);
	}

	// 发送文章消息的具体实现
	private ChatMessage postArticle(String title, String text, String remark,
			SendListener messageSendListener) {
		String content = null;
		try {
			JSONObject jSONObject = new JSONObject();
			// The flag is always true; putOpt omits the subject or content key when that value is
			// null.
			jSONObject.putOpt("isShowSubject", true);
			jSONObject.putOpt("subject", title);
			jSONObject.putOpt("content", text);
			content = jSONObject.toString();
		} catch (Exception e) {
			Logger.debugWithException("Chat", "send location json error", e);
		}
		ChatMessage message = new ChatMessage(-1, sender, "", receiver,
				MessageDirection.SEND, MessageType.ARTICAL, content,
				System.currentTimeMillis(), 0, MessageStatus.SEND, null, 0,
				senderName, chatId, extraInfo);
		message.setRemark(remark);
		message.setVip(sendType);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 重新发送消息
	public final ChatMessage resend(ChatMessage message,
			SendListener messageSendListener) {
		// Reuses the existing message, retargets it to this sender's current receiver and resets
		// its status to SEND before queuing it again; remark, vip and extraInfo keep their old
		// values.
		message.setTargetId(receiver);
		message.setStatus(MessageStatus.SEND);
		SendExecutor.getInstance().execute(
				new PacketIds(this, message, messageSendListener));
		return message;
	}

	// 设置会话ID
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	// 设置发送类型
	public final void setSendType(int sendType) {
		this.sendType = sendType;
	}

	// 设置目标名称
	public final void setTargetName(String targetName) {
		this.targetName = targetName;
	}
}
