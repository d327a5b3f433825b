/*
 * Records a user's link to a group and a target, with the user's name, avatar, timestamp and a
 * target card id. It travels as a Parcel, using one eight-field order in both writeToParcel and
 * the Parcel constructor. toContentValues turns it into a database row. Equality and hashing use
 * only groupId, targetId and userId, so two records that differ only in name, avatar or timestamp
 * count as the same.
 */
package com.pellezo.mobile.model.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class GroupUser implements Parcelable {

    public static final Parcelable.Creator<GroupUser> CREATOR = new GroupUserCreator();

    private long id;
    private String groupId;

    private String userId;
    private long timestamp;

    private String name;
    private String avatar;

    private String targetCardId;
    private String targetId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order must match the Parcel constructor: id, groupId, userId, timestamp, name,
        // avatar, targetCardId, targetId.
        dest.writeLong(id);
        dest.writeString(groupId);

        dest.writeString(userId);
        dest.writeLong(timestamp);

        dest.writeString(name);
        dest.writeString(avatar);

        dest.writeString(targetCardId);
        dest.writeString(targetId);
    }

    public GroupUser() {
    }

    /**
     * Leaves id and timestamp at 0, and name, avatar and targetCardId null. That is enough for
     * equals and hashCode, which read only these three fields.
     */
    public GroupUser(String groupId, String userId, String targetId) {
        super();
        this.groupId = groupId;
        this.userId = userId;
        this.targetId = targetId;
    }

    public GroupUser(String groupId, String userId, long timestamp, String name, String avatar, String targetCardId, String targetId) {
        super();
        this.groupId = groupId;
        this.userId = userId;
        this.timestamp = timestamp;
        this.name = name;
        this.avatar = avatar;
        this.targetCardId = targetCardId;
        this.targetId = targetId;
    }

    public GroupUser(Parcel in) {
        this.id = in.readLong();
        this.groupId = in.readString();

        this.userId = in.readString();
        this.timestamp = in.readLong();

        this.name = in.readString();
        this.avatar = in.readString();

        this.targetCardId = in.readString();
        this.targetId = in.readString();
    }


    public final String getUserId() {
        return userId;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final String getTargetId() {
        return targetId;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String toString() {
        return "GroupUser [id=" + id + ", groupid=" + groupId + ", userid=" + userId + ", timestamp=" + timestamp
                + ", name=" + name + ", avatar=" + avatar + ", targetCardid=" + targetCardId + ", targetid=" + targetId
                + "]";
    }
    
    /**
     * id is not put, so the row's id does not come from this object.
     */
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);

        cv.put("timestamp", timestamp);
        cv.put("name", name);

        cv.put("avatar", avatar);
        cv.put("target_cardid", targetCardId);

        cv.put("groupid", groupId);
        cv.put("targetid", targetId);

        return cv;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        
        int result = 1;
        
        // With all three fields null the result is 31*(31*(31*1)) = 29791. The fields and their
        // order match equals.
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode()); 
        result = prime * result + ((targetId == null) ? 0 : targetId.hashCode());
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a plain GroupUser.
        if (getClass() != obj.getClass()) return false;

        GroupUser other = (GroupUser) obj;
        
        if (groupId == null) {
            if (other.groupId != null) return false;
        } else if (!groupId.equals(other.groupId)) return false;
        
        if (targetId == null) {
            if (other.targetId != null) return false;
        } else if (!targetId.equals(other.targetId)) return false;
        
        if (userId == null) {
            if (other.userId != null) return false;
        } else if (!userId.equals(other.userId)) return false;
        
        return true;
    }
}
