/*
 * Parcelable creator that rebuilds Feed objects through Feed's Parcel constructor and allocates
 * Feed arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new Feed(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new Feed[size];
    }
}
