/*
 * Mutable model of one message, with sender, target, content, timing and grouping fields, plus two
 * static checks on message-type names. messageId and messageType can be set but have no getters
 * here. status, direction, mediaType and sequence are plain ints with no range checks, so any
 * value is accepted.
 */
package com.pellezo.mobile.model.entity;

import android.text.TextUtils;

import com.pellezo.mobile.message.type.MessageType;

public final class MessageEntity {

    private String messageId;
    /**
     * messageType is set through setMessageType and has no getter; isValidType checks a type
     * string passed in, not this field.
     */
    private String messageType;
    private String sender;
    private String senderName;
    private String content;
    /**
     * status and direction are raw ints; nothing here maps them to MessageStatus or
     * MessageDirection.
     */
    private int status;
    private int direction;
    private String targetId;
    private String timestamp;
    private int mediaType;
    private String avatar;
    private String groupId;
    private String mark;
    private String remark;
    private String source;
    private int sequence;
    /**
     * Kept as a string like timestamp; nothing here parses or orders either value.
     */
    private String localTime;


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    /**
     * Accepts only the exact names of seven MessageType constants, compared case-sensitively:
     * "COMMENT" passes, while "comment" and "UNKNOWN" fail. Null or empty input returns false
     * before any comparison.
     */
    public static boolean isValidType(String type) {
        return (!TextUtils.isEmpty(type))
                && (MessageType.FOLLOW.name().equals(type)
                || MessageType.CONNECTION.name().equals(type)
                || MessageType.RECOMMEND.name().equals(type)
                || MessageType.COMMENT.name().equals(type)
                || MessageType.REPOST.name().equals(type)
                || MessageType.NEWS.name().equals(type)
                || MessageType.ATMESSAGE.name().equals(type));
    }

    /**
     * Null-safe because the constant's name is the receiver of equals, so null returns false. Only
     * COMMENT and REPOST match, so every type accepted here is also accepted by isValidType.
     */
    public static boolean isCommentOrRepost(String type) {
        return (MessageType.COMMENT.name().equals(type) || MessageType.REPOST.name()
                .equals(type));
    }
}
