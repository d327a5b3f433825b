/*
 * Parcelable creator that rebuilds a ForwardEntity through its Parcel constructor and makes
 * ForwardEntity arrays of the requested size. It is raw-typed, so results come back as Object.
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Title: ForwardEntityCreator
 * </p>
 * <p>
 * Description: 转发实体创建类
 * </p>
 */
final class ForwardEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ForwardEntity(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ForwardEntity[size];
    }
}
