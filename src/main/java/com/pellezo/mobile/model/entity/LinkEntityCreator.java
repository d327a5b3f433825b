/*
 * Parcelable creator that rebuilds LinkEntity objects through the entity's Parcel constructor and
 * allocates LinkEntity arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LinkEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new LinkEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new LinkEntity[size];
    }

}
