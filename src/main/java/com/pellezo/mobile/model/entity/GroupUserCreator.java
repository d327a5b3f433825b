/*
 * Parcelable creator that rebuilds a GroupUser from a Parcel and allocates GroupUser arrays of the
 * requested size.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupUserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GroupUser(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupUser[size];
    }
}
