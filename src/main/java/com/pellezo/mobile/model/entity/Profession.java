/*
 * Holds one job entry of a user: company, title, department, start and end times, a description,
 * and counters and flags kept as strings. fromJson fills the object from a JSON object and returns
 * the same instance, and parse hands that on as an ApiResponse. toContentValues maps it to a
 * database row. syncState records local changes as bit flags. Most string fields start as "" or
 * "0" rather than null.
 */
package com.pellezo.mobile.model.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.util.DateFormatter;

import java.io.Serializable;

import org.json.JSONObject;


public class Profession implements Parcelable, ApiResponse, JsonParser, Serializable  {

	String userId = "";

	String professionId = "";

	/**
	 * Must stay numeric text, because toContentValues parses it as an int.
	 */
	String companyId = "0";

	String companyLevel = "";

	String company = "";

	String title = "";

	String department = "";
	
	private String colleagueCount = "0";
	
	private String hasColNotice  = "0";
	
	private String pageId = "0";
	
	private String completeNotice  = "0";
	
	private String current = "0";

	String startTime = "";

	String endTime = "";

	String workDesc = "";

	private String order = "0";

	private String startTimeText = "";
	
	private String fatherCompanyName = "";

	// bit flags: 1 = new, 2 = updated, 4 = deleted
	int syncState = 0;

	public Profession() {

	}


	public final ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// An empty id stores 0. Any other non-numeric text, null, or a value past the int range
		// makes parseInt throw NumberFormatException.
		cv.put("companyId", "".equals(companyId) ? 0 : Integer.parseInt(companyId));
		cv.put("professionId", professionId);
		cv.put("company", company);
		cv.put("companyLevel", companyLevel);

		cv.put("endTime", endTime);
		cv.put("startTime", startTime);
		cv.put("title", title);

		cv.put("userId", userId);
		cv.put("workDesc", workDesc);
		cv.put("dep", department);
		
		cv.put("sync",syncState);
		
		cv.put("colleageCount", colleagueCount);
		cv.put("hasColNotice", hasColNotice);
		cv.put("pageId", pageId);
		cv.put("fatherCompanyName", fatherCompanyName);
		cv.put("completeNotice", completeNotice);
		return cv;
	}
	
	

	@Override
	public String toString() {
		return "company = "+company+",companyId ="+companyId+",companyLevel="+companyLevel+",endTimeStr ="
				+endTime+",startTimeStr="+startTime+",professonid="+professionId+",startTime = "+startTimeText+",title ="+title+",userId="+
				userId+",workDesc ="+workDesc+",department ="+department+"colleagueCount="+colleagueCount+"hasColNotice="+hasColNotice;
	}

	
	public final String getFatherCompanyName() {
		return fatherCompanyName;
	}

	public final void setFatherCompanyName(String fatherCompanyName) {
		this.fatherCompanyName = fatherCompanyName;
	}
	
	public final String getPageId() {
		return pageId;
	}

	public final void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public final String getCurrent() {
		return current;
	}

	public final void setCurrent(String current) {
		this.current = current;
	}
	
	public final int getSyncState() {
		return syncState;
	}

	public final void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	public final String getDepartment() {
		return department;
	}

	public final void setDepartment(String department) {
		this.department = department;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getWorkDesc() {
		return workDesc;
	}

	public final void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}

	public final String getCompanyId() {
		return companyId;
	}

	public final void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public final void setCompanyLevel(String companyLevel) {
		this.companyLevel = companyLevel;
	}

	/**
	 * getId and setId read and write professionId.
	 */
	public final String getId() {
		return getProfessionId();
	}

	public final void setId(String id) {
		setProfessionId(id);
	}

	/** Whether this is the current job ("1") or not ("0"). */
	public final void setStatus(String status) {
		setCurrent(status);
	}

	public final void setOrder(String order) {
		this.order = order;
	}

	public final String getProfessionId() {
		return professionId;
	}

	public final void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public final String getColleagueCount() {
		return colleagueCount;
	}

	public final void setColleagueCount(String colleagueSNu) {
		this.colleagueCount = colleagueSNu;
	}

	public final String getHasColNotice() {
		return hasColNotice;
	}

	public final void setHasColNotice(String hasColNotice) {
		this.hasColNotice = hasColNotice;
	}
	
	public final String getCompleteNotice() {
		return completeNotice;
	}

	public final void setCompleteNotice(String completeNotice) {
		this.completeNotice = completeNotice;
	}
	
	public final Profession fromJson(JSONObject jo) {
		// jo.opt returns null for an absent key, and String.valueOf turns that into the text
		// "null". So a missing id, companyLevel, userId or isPerfect becomes "null", while
		// companyId keeps its current value.
		professionId = String.valueOf(jo.opt("id"));
		companyId = jo.optString("companyId", companyId);
		companyLevel = String.valueOf(jo.opt("companyLevel"));
		userId = String.valueOf(jo.opt("userId"));
		completeNotice = String.valueOf(jo.opt("isPerfect"));

		// Company, title and department change only when the JSON has non-empty text for them, and
		// each "@@@" becomes three spaces. Example: "A@@@B" becomes "A   B".
		String companyTmp = jo.optString("company");
		if (!TextUtils.isEmpty(companyTmp)) {
			company = companyTmp.replace("@@@", "   ");
		}

		String titleTmp = jo.optString("title");
		if (!TextUtils.isEmpty(titleTmp)) {
			title = titleTmp.replace("@@@", "   ");
		}

		String departmentTmp = jo.optString("department");
		if (!TextUtils.isEmpty(departmentTmp)) {
			department = departmentTmp.replace("@@@", "   ");
		}
		
		// current is kept as it was when isCurrent is absent or empty.
		String currentTemp = jo.optString("isCurrent");
        if (!TextUtils.isEmpty(currentTemp)) {
            current = currentTemp;
        }
		

		if (jo.has("startTime")) {
			startTime = DateFormatter.formatYearMonth(String.valueOf(jo.opt("startTime")));
		} 
		// With no endTime key and isCurrent "1", endTime becomes the fixed label shown for an
		// ongoing job. With no key and any other isCurrent, endTime stays as it was.
		if (jo.has("endTime")) {
			endTime = DateFormatter.formatYearMonth(String.valueOf(jo.opt("endTime")));
		}else{
		    if ("1".equals(currentTemp)) {
	            endTime = "至今";
            }
		}
		// optString returns "" for a missing key, so workDesc is reset to empty.
		workDesc = jo.optString("workDesc");
		
		
		return this;
	}

	@Override
	public final ApiResponse parse(JSONObject jo) {
		return fromJson(jo);
	}

	/**
	 * Replaces all flags with the new bit, dropping updated and deleted.
	 */
	public final void markNew() {
		syncState = 1;
	}

	/**
	 * ORs in the updated bit, so a new entry stays new: 1 becomes 3.
	 */
	public final void markUpdated() {
		syncState |= 2;
	}

	/**
	 * Replaces all flags with the deleted bit: 3 becomes 4.
	 */
	public final void markDeleted() {
		syncState = 4;
	}

	public final boolean isNew() {
		// Each test reads one bit: a syncState of 3 is new and updated but not deleted.
		return (syncState & 1) > 0;
	}

	public final boolean isUpdated() {
		return (syncState & 2) > 0;
	}

	public final boolean isDeleted() {
		return (syncState & 4) > 0;
	}

	public final void clearNewAndUpdated() {
		// Clears bits 1 and 2 and keeps the rest: 7 becomes 4.
		syncState = syncState & 0xFFFFFFFC;
	}

	public final void clearUpdated() {
		// Clears only bit 2: 3 becomes 1.
		syncState = syncState & 0xFFFFFFFD;
	}

	public final void clearDeleted() {
		// Clears only bit 4: 5 becomes 1.
		syncState = syncState & 0xFFFFFFFB;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Writes eleven values in this order. colleagueCount, hasColNotice, pageId,
		// completeNotice, current, order, startTimeText and fatherCompanyName are not written, so
		// they do not travel through the parcel.
		dest.writeString(userId);
		dest.writeString(professionId);
		dest.writeString(companyId);
		dest.writeString(companyLevel);

		dest.writeString(company);
		dest.writeString(title);
		dest.writeString(department);

		dest.writeString(startTime);
		dest.writeString(endTime);

		dest.writeString(workDesc);
		dest.writeInt(syncState);
	}

	public static final Parcelable.Creator<Profession> CREATOR = new ProfessionCreator();

}
