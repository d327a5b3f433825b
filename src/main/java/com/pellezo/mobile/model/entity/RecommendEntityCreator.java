/*
 * Parcelable creator for RecommendEntity that builds an empty entity first and then lets
 * readFromParcel fill it from the Parcel.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        RecommendEntity entity = new RecommendEntity();
        entity.readFromParcel(source);
        return entity;
    }

    @Override
    public Object[] newArray(int size) {
        return new RecommendEntity[size];
    }

}
