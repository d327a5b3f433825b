/*
 * Parcelable creator that rebuilds TextEntity objects through the entity's Parcel constructor and
 * allocates TextEntity arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TextEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new TextEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TextEntity[size];
    }

}
