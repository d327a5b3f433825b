/*
 * Industry record that moves between three forms. fillFromJson, which parse also reaches, reads an
 * API object; toContentValues writes a database row; and toJsonString wraps the record under a
 * level key that IndustryInfo.parseJson reads back. getName, getId and getCode are aliases, with
 * getCode returning the id. Being Serializable, the record can be read from a Parcel with
 * readSerializable, as UserCreator does.
 */
package com.pellezo.mobile.model.entity;

import android.content.ContentValues;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public final class Industry  implements ApiResponse,  JsonParser, Serializable{

    private String industryId;
    /**
     * This is the only field with a default; the id and the parent id stay null until they are set
     * or filled.
     */
    private String industryName = "";
    private String parentId;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getName() {
        return getIndustryName();
    }

    public String getId() {
        return getIndustryId();
    }

    public String getCode() {
        return getIndustryId();
    }

    public String getJsonString() {
        return toJsonString();
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * The column keys differ from the field names: industryName is stored under "name".
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("industryId", industryId);
        values.put("name", industryName);
        values.put("parentId", parentId);
        return values;
    }

    /**
     * A null json leaves every field as it was; otherwise each key missing from json becomes an
     * empty string through optString, replacing any earlier value.
     */
    public Industry fillFromJson(JSONObject json) {
        if (json != null) {
            industryId = json.optString("id");
            industryName = json.optString("name");
            parentId = json.optString("parentId");
        }
        return this;
    }

    @Override
    public ApiResponse parse(JSONObject json) {
        return fillFromJson(json);
    }

    @Override
    public String toString() {
        // Labels and values run together without a separator: id "12", name "Energy" and parent
        // "-1" give industryId12,industryNameEnergy,parentId-1.
        return "industryId" + industryId + ",industryName" + industryName + ",parentId" + parentId;
    }

    /**
     * 转换为 JSON 字符串：parentId 为 -1 时作为一级行业，否则作为二级行业
     */
    public String toJsonString() {
        JSONObject SummitJson;
        JSONObject industryJson;
        String entityJsonString;
        try {
            SummitJson = new JSONObject();
            industryJson = new JSONObject();
            industryJson.put("id", industryId);
            industryJson.put("name", industryName);
            industryJson.put("parentId", parentId);
            // A null parentId fails this test and lands under levelTwoIndustry.
            if ("-1".equals(parentId)) {
                SummitJson.put("levelOneIndustry", industryJson);
            } else {
                SummitJson.put("levelTwoIndustry", industryJson);
            }
            entityJsonString = SummitJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            entityJsonString = "";
        }
        return entityJsonString;
    }
}
