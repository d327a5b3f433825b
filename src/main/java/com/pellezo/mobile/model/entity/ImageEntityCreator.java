/*
 * Parcelable creator that rebuilds an ImageEntity through its Parcel constructor. Because the
 * creator is raw-typed, newArray returns an ImageEntity array typed as Object[].
 */
package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Title: ImageEntityCreator
 * </p>
 * <p>
 * Description: 图片实体创建类
 * </p>
 */
final class ImageEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ImageEntity(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageEntity[size];
    }
}
