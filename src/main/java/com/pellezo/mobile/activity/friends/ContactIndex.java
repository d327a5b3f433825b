/*
 * Holds lookup tables built from the device's contacts: contacts by id, by name and by phone, plus
 * the set of raw ids, all passed in ready-made through the constructor.
 */
package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.model.entity.CachedContact;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 联系人索引。
 * 
 */
public final class ContactIndex {

    /** 按ID组织的索引 */
    private HashMap<String, CachedContact> contactsById;

    /** 所有的raw id */
    private HashSet<String> rawIds;

    /** 按姓名组织的索引 */
    private HashMap<String, CachedContact> contactsByName;

    /** 按手机号码组织的索引 */
    private HashMap<String, CachedContact> contactsByPhone;

    /**
     * The maps and the set are stored as given, not copied, so later changes by the caller show
     * through the getters; only the id and name maps have getters.
     */
    public ContactIndex(HashMap<String, CachedContact> contactsById, HashSet<String> rawIds,
            HashMap<String, CachedContact> contactsByName, HashMap<String, CachedContact> contactsByPhone) {
        super();

        this.contactsById = contactsById;
        this.rawIds = rawIds;
        this.contactsByName = contactsByName;
        this.contactsByPhone = contactsByPhone;
    }

    public HashMap<String, CachedContact> getContactsById() {
        return contactsById;
    }

    public HashMap<String, CachedContact> getContactsByName() {
        return contactsByName;
    }

}
