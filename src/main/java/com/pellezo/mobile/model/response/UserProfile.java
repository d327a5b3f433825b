/*
 * Holds one user's profile as plain fields with getters and setters, and no setter checks or
 * converts its value. Unset text fields read as null and unset numbers as 0. The only logic is
 * isActive, which is true solely when status equals 1.
 */
package com.pellezo.mobile.model.response;

public final class UserProfile {
    /**
     * Any status other than 1, including the default 0, makes isActive return false.
     */
    private int status;
    public final boolean isActive()
    {
        return status == 1;
    }
    public final void setStatus(int status)
    {
        this.status = status;
    }
        
    private String userId;
    private String token;
    private String signature;
    /**
     * headUrl and avatar are separate fields; setting one leaves the other unchanged.
     */
    private String headUrl;
    private String title;
    private String company;
    private String department;
    
    /**
     * Age defaults to 0 and is stored without a range check.
     */
    private int age;
    /**
     * Gender is text here, while the response parsers pass integers to BaseUser.setGender.
     */
    private String gender;
    
    private String nickname;
    private String avatar;
    private String remark;
    
    /**
     * location, city and region are independent fields; setting one does not update the others.
     */
    private String location;
    private String city;
    private String region;
    private String email;
    /**
     * phone, email and website are stored as given, with no format checks.
     */
    private String phone;
    private String website;

    /**
     * score starts at 0, and its setter accepts any int, including negatives.
     */
    private int score;
    
    public final String getRemark(){
        return this.remark;
    }
    
    public final void setRemark(final String r){
        this.remark = r;
    }
    
    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(final String avtr) {
        this.avatar = avtr;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(final String nm) {
        this.nickname = nm;
    }

    public final void setLocation(final String l) {
        this.location = l;
    }

    public final String getLocation() {
        return location;
    }
    
    public final void setCity(final String c) {
        this.city = c;
    }

    public final String getCity() {
        return city;
    }

    public final void setRegion(final String r) {
        this.region = r;
    }

    public final String getRegion() {
        return region;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(final String e) {
        this.email = e;
    }

    public final void setPhone(final String p) {
        this.phone = p;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setWebsite(final String ws) {
        this.website = ws;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(final int s) {
        this.score = s;
    }

    public final int getAge() {
        return this.age;
    }

    public final void setAge(final int age) {
        this.age = age;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setGender(final String g) {
        this.gender = g;
    }

    public final String getUserId() 
    {
        return userId;
    }    
    
    public final void setUserId(final String p) {
        this.userId = p;
    }

	public final void setToken(String token) {
		this.token = token;
	}
	
	public final String getHeadUrl()
	{
		return headUrl;
	}
	
	public final void setHeadUrl(String headUrl)
	{
		this.headUrl = headUrl;
	}
	
	public final String getTitle()
	{
		return title;
	}
	
	public final void setTitle(String title)
	{
		this.title = title;
	}
	
	public final String getCompany()
	{
		return company;
	}
	
	public final void setCompany(String company)
	{
		this.company = company;
	}
	
	public final String getDepartment()
	{
		return department;
	}
	
	public final void setDepartment(String department)
	{
		this.department = department;
	}

    public final void setSignature(String signature) {
        this.signature = signature;
    }
}
