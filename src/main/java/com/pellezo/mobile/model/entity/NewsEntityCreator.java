/*
 * Parcelable creator that rebuilds NewsEntity objects through the entity's Parcel constructor and
 * allocates NewsEntity arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new NewsEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new NewsEntity[size];
    }

}
