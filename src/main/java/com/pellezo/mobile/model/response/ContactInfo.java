/*
 * Holds one contact as read from a contacts reply and converts it to a BaseUser. ContactsResponse
 * fills it through the setters, using the map key as userId, and toBaseUser or its alias toUser
 * copies a subset of fields into a new BaseUser. Several accessor pairs share one field:
 * getContactName and getContactsName both use contactsName, getAvatar and getHeadPic use headPic,
 * and getDep and getDepartment use department. Setting either member of a pair therefore changes
 * what both return.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.DigestUtil;

import java.io.Serializable;

/**
 * 联系人属性
 */
public final class ContactInfo  implements Serializable {


	//用户id
	private String userId;
	//用户姓名
	private String name;
	//职位
	private String title;
	//公司
	private String company;
	//部门
	private String department;
	//头像
	private String headPic;
	//是否VIP
	private boolean vip;
	//关注类型
	protected int followType;
	//拥有者id
	private String ownerId;
	//备注
	private String note;
	//联系人名称
	private String contactsName;
	//是否隐藏
	private boolean hidden;
	
	
	//名片用户id
	private String cardUserId;
	//请求状态
	private int reqStatus;

	public final String getCardUserId() {
		return cardUserId;
	}
	public final void setCardUserId(String cardUserId) {
		this.cardUserId = cardUserId;
	}
	public final int getReqStatus() {
		return reqStatus;
	}
	public final void setReqStatus(int reqStatus) {
		this.reqStatus = reqStatus;
	}
	public final String getContactName() {
		return contactsName;
	}
	public final void setContactName(String contactName) {
		this.contactsName = contactName;
	}
	public final String getAvatar() {
		return headPic;
	}
	public final void setAvatar(String avatar) {
		this.headPic = avatar;
	}
	public final String getDep() {
		return department;
	}
	public final void setDep(String dep) {
		this.department = dep;
	}
	/** Sort key of the list: pinyin of the contact's name, else of the card name. */
	public final String getSortKey() {
		return DigestUtil.getPinyin(contactsName != null ? contactsName : name);
	}
	/**
	 * Delegates to toBaseUser, so both give the same result.
	 */
	public static BaseUser toUser(final ContactInfo contact) {
		return toBaseUser(contact);
	}

	public final String getUserId() {
		return userId;
	}
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	public final String getContactsName() {
		return contactsName;
	}
	public final void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
	
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getCompany() {
		return company;
	}
	public final void setCompany(String company) {
		this.company = company;
	}
	public final String getHeadPic() {
		return headPic;
	}
	public final void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	
	public final int getFollowType() {
		return followType;
	}
	public final void setFollowType(int followType) {
		this.followType = followType;
	}
	public final String getOwnerId() {
		return ownerId;
	}
	public final void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public final String getNote() {
		return note;
	}
	public final void setNote(String note) {
		this.note = note;
	}
	public final String getDepartment() {
		return department;
	}
	public final void setDepartment(String department) {
		this.department = department;
	}
	public final boolean isVip() {
		return vip;
	}
	public final void setVip(boolean vip) {
		this.vip = vip;
	}
	public final boolean isHidden() {
		return hidden;
	}
	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	/**
	 * 联系人转换成用户信息
	 * @param contact
	 * @return
	 */
	public static BaseUser toBaseUser(final ContactInfo contact) {
        // contact must not be null, since its fields are read directly.
        final BaseUser user = new BaseUser();
        // The owner id becomes the BaseUser's userId and the contact's own userId goes through
        // setFavorite, the same split used by the profile and employee parsers in this package.
        user.setUserId(contact.ownerId);
        user.setFavorite(contact.userId);
        user.setAvatar(contact.headPic);
        user.setDisplayName(contact.name);
        user.setCompany(contact.company);
        user.setTitle(contact.title);
        // vip, note, contactsName, hidden, cardUserId and reqStatus are not carried over to the
        // BaseUser.
        user.setFollowType(contact.followType);
        user.setDepartment(contact.department);
        return user;
    }
	
	
	

}
