/*
 * Parcelable creator that rebuilds FeedEntity objects through the entity's Parcel constructor and
 * allocates FeedEntity arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new FeedEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new FeedEntity[size];
    }

}
