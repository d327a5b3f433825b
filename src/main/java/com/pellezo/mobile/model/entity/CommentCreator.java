/*
 * Rebuilds a Comment from a Parcel by reading each field in a fixed order, so any writer must
 * write the same fields with the same types in the same order.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        Comment comment = new Comment();
        comment.setId(source.readString());
        comment.setOwner(source.readString());
        comment.setOwnerName(source.readString());
        comment.setOwnerHeadUrl(source.readString());
        comment.setOwnerTitle(source.readString());
        comment.setOwnerCompany(source.readString());
        comment.setResourceId(source.readString());
        comment.setResourceOwner(source.readString());
        // resourceType and type are read as ints between strings; a type mismatch on the writing
        // side shifts every later read.
        comment.setResourceType(source.readInt());
        comment.setContent(source.readString());
        comment.setType(source.readInt());
        comment.setReplyTargetOwner(source.readString());
        comment.setReplyTargetName(source.readString());
        comment.setCreateTime(source.readString());
        // canDel travels as an int: 1 gives true and any other value gives false.
        comment.setCanDel(source.readInt() == 1);
        return comment;
    }

    @Override
    public Object[] newArray(int size) {
        return new Comment[size];
    }
}
