/*
 * Holds one chat message and converts it between three forms: a database row, read by position in
 * the Cursor constructor and written by column name in toContentValues; an Android Parcel, written
 * by writeToParcel and read back by the Parcel constructor; and Java serialization. Enum fields
 * travel as their name() strings and come back through valueOf. writeToParcel, and toContentValues
 * for every enum except mediaType, write INVALID or UNKNOWN in place of a null so the readers can
 * parse the value back. The row form leaves out id, which the cursor supplies at column 0, and
 * extra, which only the parcel carries; os, version and extraInfo are in neither form.
 */
package com.pellezo.mobile.model.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.mobile.message.type.MessageFeeType;
import com.pellezo.mobile.message.type.MessageType;

import java.io.Serializable;

public class ChatMessage implements Parcelable, Serializable {

	/**
	 * Row id, read from column 0 by the Cursor constructor; toContentValues never writes it, and
	 * the full constructor sets it to -1 whatever is passed.
	 */
	private long id;
	// userid 消息所属用户id;
	// targetid 消息的接收者
	private String userId, groupId, targetId;
	// type 标记消息的发送或者接收
	private MessageDirection type = MessageDirection.INVALID;
	// mediatype 标记消息类型
	private MessageType mediaType = MessageType.INVALID;

	// content 消息内容
	private String content;
	private long timestamp;
	private int sequence;
	// status 消息当前状态
	private MessageStatus status;
	// media_cache 多媒体文件路径
	private String mediaCache;
	// audio time 音频长度
	private int audioTime;
	// name 接收者姓名
	// avatar 对方头像文件路径
	private String name, avatar;
	/**
	 * os and version appear only in toString: no column, parcel slot or cursor read covers them,
	 * so any round trip drops them.
	 */
	private String os;
	private String version;
	private OnlineStatus source = OnlineStatus.UNKNOWN;
	private MessageFeeType markType = MessageFeeType.invalid;

	private String refId;
	/**
	 * Stored in the local_time column.
	 */
	private long localTime;
	private String remark;
	/**
	 * Has no getter here; it is stored in the is_vip column and parcelled as an int.
	 */
	private int vip;

	/**
	 * Carried only in the Parcel, in its last slot; toContentValues and the Cursor constructor
	 * skip it, so a message reloaded from the database has extra null.
	 */
	private String extra;
	
	// 非数据库
	private String extraInfo;

	/**
	 * Leaves id and localTime at 0 and status null, while type, mediaType, source and markType
	 * keep their INVALID, UNKNOWN or invalid initial values.
	 */
	public ChatMessage() {

	}

	// id 固定为 -1，sequence 固定为 0，传入的值不使用
	public ChatMessage(long id, String userId, String refId, String targetId, MessageDirection type,
			MessageType mediaType, String content, long timestamp, int sequence, MessageStatus status,
			String mediaCache, int audioTime, String name, String avatar, String groupId) {
		this.id = -1;
		this.userId = userId;
		this.refId = refId;
		this.targetId = targetId;
		this.type = type;
		this.mediaType = mediaType;
		this.content = content;
		this.timestamp = timestamp;
		this.sequence = 0;
		this.status = status;
		this.mediaCache = mediaCache;
		this.audioTime = audioTime;
		this.name = name;
		this.avatar = avatar;
		this.groupId = groupId;
		// Records when this object was created on the device, independent of the timestamp
		// argument.
		this.localTime = System.currentTimeMillis();
	}

	/**
	 * Reads columns purely by index: the row id at 0, then the nineteen columns in the same order
	 * toContentValues puts them (userid through is_vip). A projection in any other order shifts
	 * every field.
	 */
	public ChatMessage(Cursor cursor) {
		id = cursor.getLong(0);
		userId = cursor.getString(1);
		refId = cursor.getString(2);
		targetId = cursor.getString(3);
		// Enum.valueOf throws IllegalArgumentException on a name the enum lacks and
		// NullPointerException on a null column, so each enum column must hold a name as written
		// by toContentValues.
		type = MessageDirection.valueOf(cursor.getString(4));
		mediaType = MessageType.valueOf(cursor.getString(5));
		content = cursor.getString(6);
		timestamp = cursor.getLong(7);
		sequence = cursor.getInt(8);
		status = MessageStatus.valueOf(cursor.getString(9));
		mediaCache = cursor.getString(10);
		audioTime = cursor.getInt(11);
		name = cursor.getString(12);
		avatar = cursor.getString(13);
		groupId = cursor.getString(14);
		source = OnlineStatus.valueOf(cursor.getString(15));
		markType = MessageFeeType.valueOf(cursor.getString(16));
		localTime = cursor.getLong(17);
		remark = cursor.getString(18);
		vip = cursor.getInt(19);
	}

	/**
	 * Must read exactly the 21 values writeToParcel writes, in the same order; a Parcel has no
	 * field tags, so one added or moved slot misaligns everything after it.
	 */
	public ChatMessage(Parcel parcel) {
		id = parcel.readLong();
		userId = parcel.readString();
		refId = parcel.readString();
		targetId = parcel.readString();
		// writeToParcel never writes null for the enum slots, so valueOf here always receives a
		// name.
		type = MessageDirection.valueOf(parcel.readString());
		mediaType = MessageType.valueOf(parcel.readString());
		content = parcel.readString();
		timestamp = parcel.readLong();
		sequence = parcel.readInt();
		status = MessageStatus.valueOf(parcel.readString());
		mediaCache = parcel.readString();
		audioTime = parcel.readInt();
		name = parcel.readString();
		avatar = parcel.readString();
		groupId = parcel.readString();
		source = OnlineStatus.valueOf(parcel.readString());
		markType = MessageFeeType.valueOf(parcel.readString());
		localTime = parcel.readLong();
		remark = parcel.readString();
		vip = parcel.readInt();
		extra = parcel.readString();
	}

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getTargetId() {
		return targetId;
	}

	public final void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public final MessageDirection getType() {
		return type;
	}

	public final void setType(MessageDirection type) {
		this.type = type;
	}

	public final MessageType getMediaType() {
		return mediaType;
	}

	public final void setMediaType(MessageType mediaType) {
		this.mediaType = mediaType;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final int getSequence() {
		return sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final MessageStatus getStatus() {
		return status;
	}

	public final void setStatus(MessageStatus status) {
		this.status = status;
	}

	public final String getMediaCache() {
		return mediaCache;
	}

	public final void setMediaCache(String mediaCache) {
		this.mediaCache = mediaCache;
	}

	public final int getAudioTime() {
		return audioTime;
	}

	public final void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getOs() {
		return os;
	}

	public final void setOs(String os) {
		this.os = os;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getGroupId() {
		return groupId;
	}

	public final void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public final OnlineStatus getSource() {
		return source;
	}

	public final void setSource(OnlineStatus source) {
		this.source = source;
	}

	public final MessageFeeType getMarkType() {
		return markType;
	}

	public final void setMarkType(MessageFeeType markType) {
		this.markType = markType;
	}

	public final void setLocalTime(long localTime) {
		this.localTime = localTime;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setVip(int vip) {
		this.vip = vip;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Builds a row for insert or update without the id column; mediaType is written with no null
	 * fallback, so it must be non-null before this call.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("ref_id", refId);
		values.put("targetid", targetId);
		// The fallbacks write a sentinel name so that the Cursor constructor's valueOf can read
		// the row back.
		values.put("type", type == null ? MessageDirection.INVALID.name() : type.name());
		values.put("mediatype", mediaType.name());
		values.put("content", content);
		values.put("timestamp", timestamp);
		values.put("sequence", sequence);
		values.put("status", status == null ? MessageStatus.INVALID.name() : status.name());
		values.put("media_cache", mediaCache);
		values.put("audio_time", audioTime);
		values.put("name", name);
		values.put("avatar", avatar);
		values.put("groupid", groupId);
		values.put("source", source == null ? OnlineStatus.UNKNOWN.name() : source.name());
		values.put("mark_type", markType == null ? MessageFeeType.invalid.name() : markType.name());
		values.put("local_time", localTime);
		values.put("remark", remark);
		values.put("is_vip", vip);
		return values;
	}

	/**
	 * Leaves out vip, extra and extraInfo.
	 */
	@Override
	public String toString() {
		return "ChatMessage [id=" + id + ", userid=" + userId + ", refId=" + refId + ", targetid=" + targetId
				+ ", type=" + type + ", mediatype=" + mediaType + ", content=" + content + ", timestamp=" + timestamp
				+ ", sequence=" + sequence + ", status=" + status + ", mediaCache=" + mediaCache + ", audioTime="
				+ audioTime + ", name=" + name + ", avatar=" + avatar + ", os=" + os + ", version=" + version
				+ ", groupid=" + groupId + ", source=" + source + ", markType=" + markType + ", localTime=" + localTime
				+ ", remark=" + remark + "]";

	}

	/**
	 * True only when groupId is neither null nor "", as TextUtils.isEmpty decides.
	 */
	public final boolean hasGroupId() {
		return !TextUtils.isEmpty(groupId);
	}

	/**
	 * Android's Parcelable contract looks up a static field named CREATOR to rebuild instances
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<ChatMessage> CREATOR = new ChatMessageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * id goes first and extra last; the enum slots are written as name strings with the same
	 * sentinels as toContentValues, here including one for mediaType.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeString(userId);
		parcel.writeString(refId);
		parcel.writeString(targetId);
		parcel.writeString(type == null ? MessageDirection.INVALID.name() : type.name());
		parcel.writeString(mediaType == null ? MessageType.INVALID.name() : mediaType.name());
		parcel.writeString(content);
		parcel.writeLong(timestamp);
		parcel.writeInt(sequence);
		parcel.writeString(status == null ? MessageStatus.INVALID.name() : status.name());
		parcel.writeString(mediaCache);
		parcel.writeInt(audioTime);
		parcel.writeString(name);
		parcel.writeString(avatar);
		parcel.writeString(groupId);
		parcel.writeString(source == null ? OnlineStatus.UNKNOWN.name() : source.name());
		parcel.writeString(markType == null ? MessageFeeType.invalid.name() : markType.name());
		parcel.writeLong(localTime);
		parcel.writeString(remark);
		parcel.writeInt(vip);
		parcel.writeString(extra);
	}
}
