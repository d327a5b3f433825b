/*
 * Converts between Smack XMPP Message packets and ChatMessage entities, and turns stored letter
 * XML into ChatMessage objects. toChatMessage looks up the GroupUser for the peer JID and hands
 * off to buildChatMessage, which picks the media type and copies the packet fields.
 * parseChatMessage first fills a fresh Message from the letter's body element using the one static
 * pull parser, then builds through the same buildChatMessage. toMessage runs the mapping the other
 * way for outgoing or stored messages.
 */
package com.pellezo.mobile.message.convert;

import static com.pellezo.mobile.message.type.MessageType.*;

import android.text.TextUtils;

import com.pellezo.mobile.message.MessageManager;
import com.pellezo.mobile.message.packet.PacketIds;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.GroupUser;
import com.pellezo.mobile.model.entity.MessageDirection;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.model.response.Letter;
import com.pellezo.mobile.model.response.MessageItem;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.StringUtil;

import java.io.StringReader;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MessageParser {

	/**
	 * Stays null if the factory fails, in which case parseChatMessage builds messages from the
	 * letter's sequence and timestamp alone.
	 */
	public static XmlPullParser parser;

	static {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness, xml:lang is reported as name "lang" with prefix "xml",
			// which readLanguage checks for.
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * guser must be non-null because it is dereferenced at once. The type is picked in two passes:
	 * first by packet type plus body type, then step 2 overrides it for media body types. For
	 * example, a groupchat packet with bodyType "image" has no switch case but still becomes
	 * IMAGE.
	 */
	private static ChatMessage buildChatMessage(Message message, boolean isReceived, String userId, GroupUser guser){
		ChatMessage m = new ChatMessage();
		m.setUserId(userId);
		m.setTargetId(guser.getTargetId());
		m.setGroupId(guser.getGroupId());

		m.setType(isReceived ? MessageDirection.RECEIVE : MessageDirection.SEND);
		
		String body = message.getBody();
		MessageType type = INVALID;
		
		//1.find type by message type
		String bodyType = message.getBodyType();
		switch (message.getType()) {
			case chat:
				if ("text".equals(bodyType)) {
					type = TEXT;
				} else if ("audio".equals(bodyType)) {
					type = AUDIO;
				} else if ("image".equals(bodyType)) {
					type = IMAGE;
				} else if ("pos".equals(bodyType)) {
					type = LOCATION;
				} else if ("titleText".equals(bodyType)) {
					type = ARTICAL;
				}
				break;
			case normal:
				if ("notify".equals(bodyType)) {
					type = MESSAGE_NOTIFY;
				} else if ("changeFollow".equals(bodyType)) {
					type = CHANGE_FOLLOW;
				} else if ("changeProfile".equals(bodyType)) {
					type = CHANGE_PROFILE;
				} else if ("sxnotify".equals(bodyType)) {
					// For "sxnotify" the action attribute selects the subtype, and an unknown
					// action leaves the type INVALID.
					final String action = message.getAction();
					if ("czok".equals(action)) {
						type = FEE_CHARGE_SUCCESS;
					} else if ("kftz".equals(action)) {
						type = FEE_DEDUCT_SUCCESS;
					} else if ("yebz".equals(action)) {
						type = FEE_INSUFFICIENT;
					} else if ("sbfail".equals(action)) {
						type = RECOG_FAIL;
					} else if ("sbok".equals(action)) {
						type = RECOG_SUCCESS;
					} else if ("lytz".equals(action)) {
						type = COMMENT_NOTIFY;
					} else if ("lyydtz".equals(action)) {
						type = COMMENT_READ;
					} else if ("hygq".equals(action)) {
						type = MEMBER_EXPIRE;
					} else if ("welcome".equals(action)) {
						type = WELCOME;
					} else if ("rzok".equals(action)) {
						type = RENZHENG_OK;
					} else if ("msytz".equals(action)){
						type = MOBILE_SYTZ;
					}
				} else if ("push".equals(bodyType)) {
					final String action = message.getAction();
					if("focus".equals(action)){
						type = NEWS_PUSH;
					}
				} else if ("profileMsg".equals(bodyType)){
					type = PROFILE_NOTIFY;
				} else if ("changeContent".equals(bodyType)){
					final String action = message.getAction();
					if("invite".equals(action)){
						type = CHANGE_CONTENT;
					}
				} else if ("spnotify".equals(bodyType)){
					type = SHIPIN_NOTIFY;
				}
				break;
			case headline:
				if ("changeResource".equals(bodyType)) {
					type = CHANGE_RESOURCE;
				}
				break;
		}
		
		//2.check by bodyType filed 
		if(!TextUtils.isEmpty(bodyType)){
			if ("text".equals(bodyType)) {
				type = TEXT;
			} else if ("audio".equals(bodyType)) {
				type = AUDIO;
			} else if ("image".equals(bodyType)) {
				type = IMAGE;
			} else if ("pos".equals(bodyType)) {
				type = LOCATION;
			} else if ("titleText".equals(bodyType)) {
				type = ARTICAL;
			} 
		}
		
		m.setOs(message.getOs());
		m.setVersion(message.getVersion());
		m.setMediaType(type);
		// Unrecognised messages keep the whole packet XML as content, while recognised ones keep
		// only the body text.
		m.setContent(type == INVALID ? message.toXML() : body);

		m.setId(-1); //invalid

		// An empty or non-digit value becomes 0, so "-5" gives 0 while "1700000000000" parses
		// as-is.
		m.setTimestamp(!TextUtils.isEmpty(message.getTimestamp()) && TextUtils.isDigitsOnly(message.getTimestamp()) ? Long.parseLong(message.getTimestamp()) : 0);
		m.setSequence(!TextUtils.isEmpty(message.getSequence()) && TextUtils.isDigitsOnly(message.getSequence()) ? Integer.parseInt(message.getSequence()) : 0);
		m.setAudioTime(message.getDuration());
		m.setStatus(MessageStatus.INVALID); //invalid
		m.setName(message.getName());
		m.setAvatar(message.getAvatar());
		m.setLocalTime(System.currentTimeMillis());
		m.setVip(message.isVip() ? 1 : 0);
		// The feed id is stored in extra only for NEWS_PUSH.
		if(type == NEWS_PUSH){
			m.setExtra(message.getFeedId());
		}
		return m;
	}

	/**
	 * Direction decides which JID names the peer: the sender for received messages and the
	 * recipient for sent ones.
	 */
	public static ChatMessage toChatMessage(Message message, boolean isReceived, String userId){
		if(message == null) return null;
		GroupUser guser = MessageManager.getGroupUser(isReceived ? message.getFrom() : message.getTo());
		return buildChatMessage(message, isReceived, userId, guser);
	}

	/**
	 * A non-empty group id marks a group message. Any direction other than RECEIVE or SEND throws,
	 * and only received messages carry name and avatar.
	 */
	public static Message toMessage(ChatMessage cm){
		
		final boolean isGroup = !TextUtils.isEmpty(cm.getGroupId());
		Message m = new Message();
		
		if(cm.getType() == MessageDirection.RECEIVE){ //receive
			m.setTo(MessageManager.toUserJid(cm.getUserId()));
			m.setFrom(isGroup ? MessageManager.toGroupJid(cm.getGroupId()) : MessageManager.toUserJid(cm.getTargetId()));
			m.setName(cm.getName());
			m.setAvatar(cm.getAvatar());
		}else if(cm.getType() == MessageDirection.SEND){ //send
			m.setTo(isGroup? MessageManager.toGroupJid(cm.getGroupId()) : MessageManager.toUserJid(cm.getTargetId()));
			m.setFrom(MessageManager.toUserJid(cm.getUserId()));
		}else{
			throw new RuntimeException("ChatMessage error message type");
		}
		
		final String content = cm.getContent();
		
		final MessageType mediaType = cm.getMediaType();
		
		final String bodyType;
		switch(mediaType){
		case TEXT:
			bodyType = "text";
			break;
		case AUDIO:
			bodyType = "audio";
			break;
		case IMAGE:
			bodyType = "image";
			break;
		case LOCATION:
			bodyType = "pos";
			break;
		case ARTICAL:
			bodyType = "titleText";
			break;
		default:
			// Notification types have no body type, so they are sent with an empty one.
			bodyType = "";
			break;
		}
	
		m.setBody(content, bodyType);
		// Non-negative sequence and timestamp values turn into digit strings that
		// buildChatMessage's digit check parses back.
		m.setSequence(cm.getSequence() + "");
		m.setTimestamp(cm.getTimestamp() + "");
		m.setDuration(cm.getAudioTime());
		
		// buildChatMessage's switch has no groupchat case, so on the way back a group message gets
		// its type from step 2 alone.
		m.setType(isGroup ? Type.groupchat : Type.chat);
		m.setPacketID(PacketIds.toPacketId(cm.getId()));
		return m;
	}

	/*
	 * Reads the attributes and text of the <body> element in the stored message XML.
	 */
	public static ChatMessage parseChatMessage(Letter letter, String userId) {
		// Sequence and timestamp are set before parsing, so they stay on the message even when
		// parsing fails or the parser is null.
		Message message = new Message();
		message.setSequence(letter.getSeq());
		message.setTimestamp(letter.getCreateTimeLong());
		/* parse */
		final String xml = letter.getBody();
		if(parser != null){
			try {
				// setInput resets the shared parser for this letter's XML.
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){
					if(eventType == XmlPullParser.START_TAG){
						// Only body elements are read. If there are several, each adds a body and
						// the later attributes overwrite the earlier ones.
						if("body".equals(parser.getName())) {
							final String lang = readLanguage(parser);
							final String bodyType = parser.getAttributeValue("", "type");
							final String action = parser.getAttributeValue("", "action");
							final String os = parser.getAttributeValue("", "os");
							final String version = parser.getAttributeValue("", "version");
							final String name = parser.getAttributeValue("", "name");
							final String avatar = parser.getAttributeValue("", "headUrl");
							final String source = parser.getAttributeValue("", "source");
							final String msg = parser.getAttributeValue("", "msg"); 
							final String isVip = parser.getAttributeValue("", "isVip");
							final String feedId = parser.getAttributeValue("", "feedId");
							final String audioDuration = parser.getAttributeValue("", "duration");
							
							message.setAction(action);
							message.setOs(os);
							message.setVersion(version);
							message.setName(name);
							message.setAvatar(avatar);
							message.setSource(source);
							message.setContent(msg);
							// Compared without regard to case, so a missing or other value gives
							// false.
							message.setVip("true".equalsIgnoreCase(isVip));
							message.setFeedId(feedId);
							if(!TextUtils.isEmpty(audioDuration) && TextUtils.isDigitsOnly(audioDuration)){
								message.setDuration(Integer.parseInt(audioDuration));
							}
							
							Logger.debug("bodyType:" + bodyType + ",duration:" + audioDuration);

							// nextText consumes the text up to the body's end tag, so the loop's
							// next() moves on past it.
							message.addBody(lang, parser.nextText(), bodyType);
						}
					}else if(eventType == XmlPullParser.END_TAG){
						Logger.debug("End tag " + parser.getName());
					}

					eventType = parser.next();
				}
			} catch (Exception e) { //IOException , XmlPullParserException
				Logger.debugWithException("ChatMessage", "XmlPullParser", e);
			}
		}
		
		// The sender becomes the target. Only MessageItem letters take the receiver as group id,
		// which is what makes them group messages.
		GroupUser guser = new GroupUser();
		guser.setTargetId(letter.getSender());
		if(letter instanceof MessageItem) {
			guser.setGroupId(letter.getReceiver());
		}

		ChatMessage m = buildChatMessage(message, true, userId, guser);
		if (m != null) {
			m.setStatus(MessageStatus.UNREAD);
		}
		return m;
	}

	/** A group letter: its receiver is the group. */
	public static ChatMessage parseGroupChatMessage(MessageItem item, String userId) {
		return parseChatMessage(item, userId);
	}

	/**
	 * Returns the first attribute that is xml:lang, in either its raw form or its namespaced form,
	 * or null if there is none.
	 */
	private static String readLanguage(XmlPullParser parser){
		for(int i = 0; i < parser.getAttributeCount(); ++i){
			final String name = parser.getAttributeName(i);
			if("xml:lang".equals(name) || ("lang".equals(name)
											&& "xml".equals(parser.getAttributePrefix(i)))){
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}
	public static String buildFeeKey(String type, String target){
		return StringUtil.concat(new String[]{"need_fee", "_", type, "_" + target});
	}
}
