/*
 * Holds one connection row as plain fields and converts it into a BaseUser. toUser and toBaseUser
 * give the same result, and the conversion reads the private fields directly rather than going
 * through the getters. getName, getSource, getTimestamp and getVip are alternate names for
 * userName, channel, messageId and vipFlag.
 */
package com.pellezo.mobile.model.entity;

/**
 * id, channel, messageId and pending are held here but are not carried over by toBaseUser.
 */
public final class ConnectionEntry {

    /**
     * id has a setter but no getter, so it cannot be read from outside this class.
     */
    private String id;
    private String userId;
    private String channel;
    private String title;
    private String company;
    private int followType;
    private String messageId;
    private String userName;
    private String targetId;
    private String headUrl;
    private boolean pending;
    private String department;
    private int vipFlag;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartment() {
        return department;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * Same value as getUserName.
     */
    public String getName() {
        return userName;
    }

    public String getSource() {
        return channel;
    }

    /**
     * Returns messageId rather than a separate time field, so a caller asking for a timestamp gets
     * whatever string setMessageId stored.
     */
    public String getTimestamp() {
        return messageId;
    }

    /**
     * Same value as getVipFlag, returned unconverted.
     */
    public int getVip() {
        return vipFlag;
    }

    /**
     * Alias of toBaseUser with the same non-null requirement.
     */
    public static BaseUser toUser(ConnectionEntry source) {
        return toBaseUser(source);
    }

    /**
     * source must be non-null. favorite is true only when vipFlag is exactly 1, so a vipFlag of 2
     * gives false. followType is passed on unchanged.
     */
    public static BaseUser toBaseUser(ConnectionEntry source) {
        BaseUser to = new BaseUser();
        to.setUserId(source.userId);
        // Names cross over here: BaseUser's userName takes targetId, while its displayName takes
        // this entry's userName. For example, an entry with userName "Display" and targetId "t-7"
        // yields userName "t-7" and displayName "Display".
        to.setUserName(source.targetId);
        to.setDisplayName(source.userName);
        // headUrl becomes the avatar, while title, company and department keep their names.
        to.setAvatar(source.headUrl);
        to.setTitle(source.title);
        to.setCompany(source.company);
        to.setDepartment(source.department);
        to.setFavorite(source.vipFlag == 1);
        to.setFollowType(source.followType);
        return to;
    }

}
