/*
 * Holds a recommendation result: lists of suggested friends, companies and other contacts, plus
 * the contact ids involved. Every field starts null until its setter is called.
 */
package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.model.entity.CachedContact;

import java.util.List;

/**
 * 推荐的联系人。
 * 
 */
public final class RecommendContacts {

    /** 推荐的好友 */
    private List<CachedContact> friends;

    /** 推荐的公司 */
    private List<CachedContact> companies;

    /** 建议联系人 */
    private List<CachedContact> contacts;

    /** 联系人ID */
    private String[] contactIds;

    public List<CachedContact> getFriends() {
        return friends;
    }

    /**
     * Setters store the list or array they are given, not a copy, so the holder and the caller
     * share it.
     */
    public void setFriends(List<CachedContact> friends) {
        this.friends = friends;
    }

    public List<CachedContact> getCompanies() {
        return companies;
    }

    public void setCompanies(List<CachedContact> companies) {
        this.companies = companies;
    }

    public List<CachedContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<CachedContact> contacts) {
        this.contacts = contacts;
    }

    public String[] getContactIds() {
        return contactIds;
    }

    public void setContactIds(String[] contactIds) {
        this.contactIds = contactIds;
    }

}
