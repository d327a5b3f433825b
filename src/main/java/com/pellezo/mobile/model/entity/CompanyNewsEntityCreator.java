/*
 * Parcelable creator that rebuilds CompanyNewsEntity instances by passing the Parcel to the
 * entity's Parcel constructor, and allocates typed arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CompanyNewsEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CompanyNewsEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CompanyNewsEntity[size];
    }

}
