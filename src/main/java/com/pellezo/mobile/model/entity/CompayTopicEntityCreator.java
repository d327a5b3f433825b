/*
 * Parcelable creator for CompayTopicEntity that builds an empty entity first and then lets
 * readFromParcel fill it from the Parcel.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CompayTopicEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        CompayTopicEntity entity = new CompayTopicEntity();
        entity.readFromParcel(source);
        return entity;
    }

    @Override
    public Object[] newArray(int size) {
        return new CompayTopicEntity[size];
    }
}
