package com.pellezo.mobile.model.entity;

/**
 * key, email, mobile and verified are held here but are not carried over by toBaseUser.
 */
public final class UserInfo2 {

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

    /**
     * source must be non-null. favorite is true only when vipFlag is exactly 1, so a vipFlag of 2
     * gives false. level is passed to followType unchanged.
     */
    public static BaseUser toBaseUser(UserInfo2 source) {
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
