package com.pellezo.mobile.model.entity;

/**
 * A contact of the phone's address book as cached for matching: the card fields of a user plus
 * the raw contact id and the English name parts.
 */
@SuppressWarnings("serial")
public class CachedContact extends BaseUser {

    private String rawContactId;
    private String firstNameEn;
    private String middleNameEn;
    private String lastNameEn;

    public final String getRawContactId() {
        return rawContactId;
    }

    public final void setRawContactId(String rawContactId) {
        this.rawContactId = rawContactId;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getFirstNameEn() {
        return firstNameEn;
    }

    public final void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public final String getMiddleNameEn() {
        return middleNameEn;
    }

    public final void setMiddleNameEn(String middleNameEn) {
        this.middleNameEn = middleNameEn;
    }

    public final String getLastNameEn() {
        return lastNameEn;
    }

    public final void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public final String getDep() {
        return department;
    }

    public final void setDep(String dep) {
        setDepartment(dep);
    }
}
