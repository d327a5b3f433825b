/*
 * Parcelable creator that rebuilds CompanyTopicEntity instances by passing the Parcel to the
 * entity's Parcel constructor, and allocates typed arrays.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CompanyTopicEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CompanyTopicEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CompanyTopicEntity[size];
    }

}
