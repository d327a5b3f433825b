/*
 * Rebuilds a user from a Parcel by reading dozens of fields straight into a User in one fixed
 * order. The order and types of the reads are the parcel format, so a writer must emit the same
 * values in the same sequence. A single extra or missing value shifts every later field.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The object is a User but is typed as BaseUser, and its fields are assigned directly, so
        // they must be visible within this package.
        BaseUser user = new User();
        user.userId = source.readString();
        user.targetId = source.readString();

        user.cardId = source.readString();
        user.displayName = source.readString();
        user.firstName = source.readString();
        user.middleName = source.readString();
        user.prefix = source.readString();
        user.suffix = source.readString();

        user.pinyin = source.readString();
        user.phoneticName = source.readString();

        user.industry = source.readString();
        user.area = source.readString();

        user.company = source.readString();
        user.title = source.readString();
        user.department = source.readString();
        user.address = source.readString();

        user.mobile = source.readString();
        user.fax = source.readString();
        user.phone = source.readString();
        user.email = source.readString();
        user.website = source.readString();
        user.wechat = source.readString();
        user.im = source.readString();
        user.weixin = source.readString();
        user.facebook = source.readString();
        user.twitter = source.readString();
        user.userType = source.readString();
        user.level = source.readString();
        user.avatar = source.readString();
        user.sortKey = source.readString();

        // Booleans travel as ints here and for verified and dirty: 1 means true and any other
        // value means false.
        user.favorite = source.readInt() == 1;
        user.photoUrl = source.readString();
        user.sortName = source.readString();
        user.sourceType = source.readString();
        user.updateTime = source.readString();
        user.avatarPath = source.readString();
        // relationType, version, gender and the later group from status through followType are
        // ints mixed among strings; each must be written as an int at the same position.
        user.relationType = source.readInt();
        user.contactTag = source.readString();
        user.syncKey = source.readString();
        user.serverId = source.readString();
        user.version = source.readInt();
        user.gender = source.readInt();

        user.status = source.readInt();
        user.priority = source.readInt();
        user.flags = source.readInt();
        user.groupId = source.readInt();
        user.followType = source.readInt();
        user.qq = source.readString();
        user.remark = source.readString();
        user.accountType = source.readInt();
        user.verified = source.readInt() == 1;
        user.sortWeight = source.readInt();
        user.nickPinyin = source.readString();

        user.phoneticCompany = source.readString();
        user.vcard = source.readString();
        user.dirty = source.readInt() == 1;
        user.weight = source.readInt();
        user.note = source.readString();

        user.syncFlags = source.readInt();
        user.groupName = source.readString();

        // Read last through Java serialization, which works because Industry implements
        // Serializable; the cast throws ClassCastException if the parcel holds another type there.
        user.mainIndustry = (Industry) source.readSerializable();

        return user;
    }

    @Override
    public Object[] newArray(int size) {
        // Arrays are BaseUser[] rather than User[], while each created element is a User.
        return new BaseUser[size];
    }

}
