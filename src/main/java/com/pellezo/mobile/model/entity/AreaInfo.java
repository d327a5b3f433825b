/*
 * Holds one area record (letter, name, parent name). parse fills it from a JSON object, and
 * toContentValues turns it into ContentValues for a database write. The JSON keys, field names and
 * column keys differ and have to be kept in step separately. parse reads the JSON key "id" into
 * areaLetter. toContentValues writes areaLetter under "areaLetter" and areaName under "name".
 */
package com.pellezo.mobile.model.entity;

import android.content.ContentValues;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class AreaInfo implements ApiResponse, JsonParser {
    /**
     * 城市字母
     */
    private String areaLetter;
    /**
     * 城市名称
     */
    private String areaName;
    /**
     * 上级名称
     */
    private String parentName;

    @Override
    public final ApiResponse parse(JSONObject jsonObj) {
        // optString returns an empty string, not null, for a missing key, so parse never leaves a
        // field as a null reference. The setters can still set null later.
        areaLetter = jsonObj.optString("id");
        areaName = jsonObj.optString("name");
        parentName = jsonObj.optString("parentName");
        // Returns the same instance, so the caller gets this object back as the ApiResponse.
        // Earlier values are overwritten, not merged.
        return this;
    }

    /**
     * @param areaLetter the areaLetter to set
     */
    public final void setAreaLetter(String areaLetter) {
        this.areaLetter = areaLetter;
    }

    /**
     * @return the areaName
     */
    public final String getAreaName() {
        return areaName;
    }

    /**
     * @param areaName the areaName to set
     */
    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * @param parentName the parentName to set
     */
    public final void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * 转换为ContentValues，方便插入数据库
     * 
     * @return ContentValues
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // A null field is put as a null entry, so the column receives NULL rather than being left
        // out of the row.
        values.put("areaLetter", areaLetter);
        values.put("name", areaName);
        values.put("parentName", parentName);
        return values;
    }

    /**
     * Overrides:
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Each label is appended with no separator before its value. For example, letter "A", name
        // "Alpha" and parent "Top" print as "areaLetterA,areaNameAlpha,parentLetterTop".
        builder.append("areaLetter").append(areaLetter)
                .append(",areaName").append(areaName)
                .append(",parentLetter").append(parentName);
        return builder.toString();
    }

}
