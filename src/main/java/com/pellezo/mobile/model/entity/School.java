/*
 * School with country and province ids that flattens itself into a ContentValues row.
 */
package com.pellezo.mobile.model.entity;

import android.content.ContentValues;

public final class School extends BaseSchool {

    private int provinceId;
    private int countryId;

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    /**
     * Values come straight from the fields, including the protected BaseSchool ones; unset ids
     * write 0 for province and country and -1 for schoolId.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("countryId", countryId);
        values.put("provinceId", provinceId);
        values.put("schoolId", schoolId);
        values.put("name", name);
        values.put("nameHead", nameHead);
        values.put("namePinyin", namePinyin);
        return values;
    }
}
