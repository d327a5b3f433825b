package com.pellezo.mobile.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        // Field read order is defined by the VideoEntity(Parcel) constructor; this only delegates.
        VideoEntity video = new VideoEntity(source);
        return video;
    }

    @Override
    public Object[] newArray(int size) {
        return new VideoEntity[size];
    }
}
