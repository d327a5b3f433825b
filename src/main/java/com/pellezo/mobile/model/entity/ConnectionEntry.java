package com.pellezo.mobile.model.entity;

/**
 * key, email, mobile and verified are held here but are not carried over by toBaseUser.
 */
public final class ConnectionEntry {

    private String key;
    private String userId;
    private String email;
    private String title;
    private String department;
    private int level;
    private String mobile;
    private String avatar;
    private String userName;
    private String company;
    private boolean verified;
    private String location;
    private int vipFlag;

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    // Row of the connections table, column by column. The fields keep the row's column order, so
    // their names don't tell their content: userName holds the target id, avatar the name,
    // company the head URL, department the company, location the department, level the follow
    // type, email the channel, mobile the message id and verified the pending flag.

    public void setColumn0(String id) {
        key = id;
    }

    public void setColumn1(String userId) {
        this.userId = userId;
    }

    public void setColumn2(String targetId) {
        userName = targetId;
    }

    public void setColumn3(String name) {
        avatar = name;
    }

    public void setColumn4(String headUrl) {
        company = headUrl;
    }

    public void setColumn5(String title) {
        this.title = title;
    }

    public void setColumn6(String company) {
        department = company;
    }

    public void setColumn7(int followType) {
        level = followType;
    }

    public void setColumn8(String channel) {
        email = channel;
    }

    public void setColumn9(String messageId) {
        mobile = messageId;
    }

    public void setColumn10(String department) {
        location = department;
    }

    public void setColumn11(int vip) {
        vipFlag = vip;
    }

    public void setFlag(boolean pending) {
        verified = pending;
    }

    public String getName() {
        return avatar;
    }

    public String getSource() {
        return email;
    }

    public String getTimestamp() {
        return mobile;
    }

    public int getVip() {
        return vipFlag;
    }

    public static BaseUser toUser(ConnectionEntry source) {
        return toBaseUser(source);
    }

    /**
     * source must be non-null. favorite is true only when vipFlag is exactly 1, so a vipFlag of 2
     * gives false. level is passed to followType unchanged.
     */
    public static BaseUser toBaseUser(ConnectionEntry source) {
        BaseUser to = new BaseUser();
        to.setUserId(source.userId);
        to.setUserName(source.userName);
        to.setDisplayName(source.avatar);
        to.setAvatar(source.company);
        to.setTitle(source.title);
        to.setCompany(source.department);
        to.setDepartment(source.location);
        to.setFavorite(source.vipFlag == 1);
        to.setFollowType(source.level);
        return to;
    }

}
