/*
 * Parcelable creator that rebuilds VideoEntity objects through the entity's Parcel constructor and
 * allocates VideoEntity arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new VideoEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new VideoEntity[size];
    }
}
