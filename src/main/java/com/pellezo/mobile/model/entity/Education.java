/*
 * Holds one education entry belonging to a user. The entry is filled from server JSON by parse or
 * parseJson and sent between components as a Parcel. An int bitmask in flags holds bits 1, 2 and
 * 4, which the setters, testers and clear methods work on; getId and setServerId are aliases for
 * the education id. Start and end dates pass through DateFormatter.formatYearMonth when present.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.util.DateFormatter;

import java.io.Serializable;

import org.json.JSONObject;

public class Education implements Parcelable, ApiResponse, JsonParser, Serializable {

	/**
	 * 用户教育经历ID
	 */
	String educationId;

	/**
	 * 学校ID
	 */
	String schoolId;
	/**
	 * 所属用户id
	 */
	String userId;

	/**
	 * 学校
	 */
	String school;

	/**
	 * 专业
	 */
	String major;

	/**
	 * 学历
	 */
	String degree;

	/**
	 * 开始时间
	 */
	String startTime;

	/**
	 * 结束时间
	 */
	String endTime;

	/**
	 * 说明
	 */
	String otherDesc;

	/**
	 * Bitmask of bits 1, 2 and 4. setFlagOne and setFlagFour replace the whole value, while
	 * addFlagTwo ORs bit 2 in; for example, flags 1 becomes 3 after addFlagTwo but 4 after
	 * setFlagFour.
	 */
	int flags = 0;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}

	public final Education parseJson(JSONObject json) {
		// A null object leaves every field as it was and still returns this.
		if (json != null) {
			// opt returns null for a missing key, and String.valueOf then gives the string "null",
			// not a null reference.
			this.educationId = String.valueOf(json.opt("id"));
			this.userId = String.valueOf(json.opt("userId"));
			this.schoolId = String.valueOf(json.opt("schoolId"));
			this.school = json.optString("school");
			this.major = json.optString("major");
			this.degree = json.optString("degree");
			// With a start date but no end date, endTime becomes the literal "至今". Without a start
			// date, the end is set only if present and otherwise keeps its earlier value.
			if (json.has("startTime")) {
				this.startTime = DateFormatter.formatYearMonth(String.valueOf(json.opt("startTime")));
				if (json.has("endTime")) {
					this.endTime = DateFormatter.formatYearMonth(String.valueOf(json.opt("endTime")));
				} else {
					this.endTime = "至今";
				}
			}
			// Runs whether or not startTime exists, so when both dates are present endTime is
			// formatted twice with the same result.
			if (json.has("endTime")) {
				this.endTime = DateFormatter.formatYearMonth(String.valueOf(json.opt("endTime")));
			}
			this.otherDesc = json.optString("otherDesc");
		}
		return this;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final void setFlagOne() {
		this.flags = 1;
	}

	public final void addFlagTwo() {
		this.flags = flags | 2;
	}

	public final void setFlagFour() {
		this.flags = 4;
	}

	/** Marks the entry as deleted locally, to be sent to the server by the sync service. */
	public final void markSyncPending() {
		// Calls setFlagFour, which replaces bits 1 and 2 rather than adding bit 4 to them.
		setFlagFour();
	}

	public final String getId() {
		return getEducationId();
	}

	public final void setServerId(String id) {
		setEducationId(id);
	}

	public final boolean isFlagOne() {
		return (flags & 1) > 0;
	}

	public final boolean isFlagTwo() {
		return (flags & 2) > 0;
	}

	public final boolean isFlagFour() {
		return (flags & 4) > 0;
	}

	/**
	 * ~3 clears bits 1 and 2 and keeps bit 4; for example, 7 becomes 4.
	 */
	public final void clearFlags() {
		flags = flags & ~3;
	}

	public final void clearFlagTwo() {
		flags = flags & ~2;
	}

	public final void clearFlagFour() {
		flags = flags & ~4;
	}

	public final String getEducationId() {
		return educationId;
	}

	public final void setEducationId(String educationId) {
		this.educationId = educationId;
	}

	public final String getSchool() {
		return school;
	}

	public final void setSchool(String school) {
		this.school = school;
	}

	public final String getMajor() {
		return major;
	}

	public final void setMajor(String major) {
		this.major = major;
	}

	public final String getDegree() {
		return degree;
	}

	public final void setDegree(String degree) {
		this.degree = degree;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getSchoolId() {
		return schoolId;
	}

	public final void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getOtherDesc() {
		return otherDesc;
	}

	public final void setOtherDesc(String otherDesc) {
		this.otherDesc = otherDesc;
	}

	public static final Parcelable.Creator<Education> CREATOR = new EducationCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes userId before educationId, unlike the field order, so EducationCreator must read in
	 * this exact sequence; this.flags is needed because the parameter flags hides the field.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(userId);
		parcel.writeString(educationId);
		parcel.writeString(schoolId);
		parcel.writeString(school);
		parcel.writeString(major);
		parcel.writeString(degree);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
		parcel.writeString(otherDesc);
		parcel.writeInt(this.flags);
	}
}
